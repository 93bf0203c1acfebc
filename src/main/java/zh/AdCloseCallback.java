package zh;

/**
 * Told when an interstitial closes, or whether one was shown at all.
 */
public interface AdCloseCallback {
    void onAdClosed();

    void onAdResult(boolean shown);
}
