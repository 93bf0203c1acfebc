// Stand-in for the Glide image loader under its obfuscated name: loads files, resources and URLs into ImageViews.
package w2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class g_2 {
    private static final g_2 instance = new g_2();

    /**
     * Decoded images by path or URL.
     */
    public final Map<String, Bitmap> cache = new HashMap<>();

    public static k_2 j(Activity activity) {
        return new k_2(instance);
    }

    public static g_2 f(Context context) {
        return instance;
    }

    public synchronized void e() {
        cache.clear();
    }
}
