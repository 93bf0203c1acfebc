package common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import shorts.videodownloader.shortdownloader.app.PrivateApp;

/**
 * Facts about this app and the device that the browser tab asks for.
 */
public class AppUtils {
    public static String packageName = "shorts.videodownloader.shortdownloader";

    public static boolean isAppInstalled(Context context, String name) {
        try {
            context.getPackageManager().getPackageInfo(name, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * No ads are served by this build.
     */
    public static boolean isAdsEnabled(Context context) {
        return false;
    }

    public static boolean isMultiWindowDefault(Activity activity) {
        return false;
    }

    /**
     * The user agent set in the settings, or empty for the built-in one.
     */
    public static String getUserAgent(Activity activity) {
        return PrivateApp.getAppComponent().settingsProvider.get().prefs.getString("userAgentString", "");
    }
}
