// Stand-in for the splash/exit ad controller: no exit ad is ever loaded.
package ads;

import android.app.Activity;

public class SplashAdController {
    private static final SplashAdController instance = new SplashAdController();

    public ExitAd exitAd;

    public static SplashAdController getInstance() {
        return instance;
    }

    public interface ExitListener {
    }

    /**
     * Told whether the exit ad was shown; when it was not, the activity closes.
     */
    public class ShowCallback {
        public final Activity activity;
        public final ExitListener listener;

        public ShowCallback(Activity activity, ExitListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        public void onResult(boolean shown) {
            if (!shown) {
                activity.finish();
            }
        }
    }
}
