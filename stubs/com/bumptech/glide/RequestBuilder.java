// Stand-in for Glide's RequestBuilder: shows its model in an ImageView.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class RequestBuilder {
    public final Glide loader;
    // The model: a file path, a URL or a resource id.
    public Object model;
    public boolean isModelSet;

    RequestBuilder(Glide loader) {
        this.loader = loader;
    }

    public void into(ImageView view) {
        // Without a loaded model this stub just returns, where Glide throws if load was never
        // called.
        if (!isModelSet || model == null) {
            return;
        }
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
            return;
        }
        String source = model.toString();
        Bitmap cached;
        synchronized (loader) {
            cached = loader.cache.get(source);
        }
        if (cached != null) {
            view.setImageBitmap(cached);
        } else if (source.startsWith("http://") || source.startsWith("https://")) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                Bitmap bitmap = null;
                try (InputStream in = new URL(source).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bitmap loaded = remember(source, bitmap);
                main.post(() -> view.setImageBitmap(loaded));
            }, "image load").start();
        } else {
            // Files decode on the calling thread here, unlike Glide, which decodes off the main
            // thread.
            Bitmap bitmap = BitmapFactory.decodeFile(source);
            if (bitmap == null) {
                bitmap = ThumbnailUtils.createVideoThumbnail(source, MediaStore.Images.Thumbnails.MINI_KIND);
            }
            view.setImageBitmap(remember(source, bitmap));
        }
    }

    private Bitmap remember(String source, Bitmap bitmap) {
        if (bitmap != null) {
            synchronized (loader) {
                loader.cache.put(source, bitmap);
            }
        }
        return bitmap;
    }
}
