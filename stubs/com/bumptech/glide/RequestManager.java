// Stand-in for Glide's RequestManager.
package com.bumptech.glide;

public class RequestManager {
    public final Glide loader;

    RequestManager(Glide loader) {
        this.loader = loader;
    }

    public RequestBuilder load(String path) {
        return model(path);
    }

    public RequestBuilder load(Integer resId) {
        return model(resId);
    }

    /**
     * The resource class is ignored, and the builder has no model, so into() does nothing.
     */
    public RequestBuilder as(Class<?> resourceClass) {
        return new RequestBuilder(loader);
    }

    private RequestBuilder model(Object model) {
        RequestBuilder request = new RequestBuilder(loader);
        request.model = model;
        request.isModelSet = true;
        return request;
    }
}
