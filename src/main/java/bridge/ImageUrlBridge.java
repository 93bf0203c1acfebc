/*
 * Keeps the activity and WebView for the page's image-URL object. Both are fixed at construction.
 */
package bridge;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The page's "GetImageUrl" object.
 */
public class ImageUrlBridge {
    public final Activity activity;
    public final WebView webView;

    public ImageUrlBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
}
