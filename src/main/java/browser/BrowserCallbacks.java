package browser;

/**
 * What the browser tab asks of the activity that hosts it.
 */
public interface BrowserCallbacks {
    void showSearch();

    void hideSearch();

    void showBars();

    void hideBars();

    boolean isDarkMode();

    void setLoading(boolean loading);
}
