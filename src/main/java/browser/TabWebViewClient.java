/*
 * When a tab's page finishes loading, clears the shared back-navigation flag and tells the host
 * that the tab is no longer loading.
 */
package browser;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import common.WebViewState;

import shorts.videodownloader.shortdownloader.view.BrowserTab;

/**
 * Tells the host when the tab's page has finished loading.
 */
public class TabWebViewClient extends WebViewClient {
    public final Activity activity;
    public final BrowserTab tab;

    public TabWebViewClient(Activity activity, BrowserTab tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The flag is reset on every finished load, so it covers only the navigation in progress.
        WebViewState.isBackNavigation = false;
        tab.browserCallbacks.setLoading(false);
    }
}
