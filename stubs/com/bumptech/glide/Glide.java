// Stand-in for the Glide image loader: loads files, resources and URLs into ImageViews.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class Glide {
    private static final Glide instance = new Glide();

    /**
     * Decoded images by path or URL.
     */
    public final Map<String, Bitmap> cache = new HashMap<>();

    public static RequestManager with(Activity activity) {
        return new RequestManager(instance);
    }

    public static Glide get(Context context) {
        return instance;
    }

    public synchronized void clearMemory() {
        cache.clear();
    }
}
