package bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The page's "GetPear" object: a page that starts a download asks for the progress view.
 */
public class JsBridge {
    public final Activity activity;
    public final WebView webView;
    public JsBridgeListener listener;

    public interface JsBridgeListener {
        void showDownloadProgress();
    }

    public JsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void showDownloadProgress() {
        activity.runOnUiThread(() -> {
            if (listener != null) {
                listener.showDownloadProgress();
            }
        });
    }
}
