// Stand-in for the status saver's ad manager: no ad is loaded or shown.
package sh;

import android.app.Activity;
import android.content.Context;

import zh.AdCloseCallback;

public class AdManager2 {
    private static final AdManager2 instance = new AdManager2();

    public NativeAdHolder nativeAdHolder;

    public static AdManager2 getInstance() {
        return instance;
    }

    /**
     * No interstitial is ever shown, so the callback hears "not shown" at once.
     */
    public void showInterstitial(Activity activity, AdCloseCallback callback) {
        if (callback != null) {
            callback.onAdResult(false);
        }
    }

    public boolean isAdEnabled(Context context) {
        return false;
    }

    public void loadNativeAd(Context context) {
    }

    public class NativeLoadListener {
        public final Context context;

        public NativeLoadListener(Context context) {
            this.context = context;
        }
    }
}
