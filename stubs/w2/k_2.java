// Stand-in for Glide's RequestManager under its obfuscated name.
package w2;

public class k_2 {
    public final g_2 loader;

    k_2(g_2 loader) {
        this.loader = loader;
    }

    public d_2 d(String path) {
        return model(path);
    }

    public d_2 b(int resId) {
        return model(resId);
    }

    public d_2 e(Class<?> modelClass) {
        return new d_2(loader);
    }

    private d_2 model(Object model) {
        d_2 request = new d_2(loader);
        request.k = model;
        request.m = true;
        return request;
    }
}
