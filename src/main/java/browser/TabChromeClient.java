/*
 * Receives page events for one browser tab. It stores the page title and icon on the tab's favicon
 * holder and clears the host's loading state once progress reaches 100.
 */
package browser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import shorts.videodownloader.shortdownloader.view.BrowserTab;

/**
 * Keeps the tab's title and icon, and ends the loading state when the page is complete.
 */
public class TabChromeClient extends WebChromeClient {
    public final Activity activity;
    public final BrowserTab tab;

    public TabChromeClient(Activity activity, BrowserTab tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        tab.faviconHolder.title = title;
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        tab.faviconHolder.favicon = icon;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress runs from 0 to 100. Only the final report ends loading, and earlier reports
        // such as 40 or 80 change nothing here.
        if (newProgress >= 100) {
            tab.browserCallbacks.setLoading(false);
        }
    }
}
