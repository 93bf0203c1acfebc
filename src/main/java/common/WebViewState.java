package common;

/**
 * Shared state of the browser's WebView.
 */
public class WebViewState {
    // Set while the tab is stepping back in its history.
    public static boolean isBackNavigation = false;
}
