// Stand-in for an interstitial ad: never ready, and showing it reports that nothing was shown.
package ads;

import android.app.Activity;

public class InterstitialHolder {
    public Object listener;

    public boolean isReady() {
        return false;
    }

    public void show(Activity activity, SplashAdController.ShowCallback callback) {
        callback.onResult(false);
    }
}
