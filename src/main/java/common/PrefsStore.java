/*
 * Reads switches from one shared preferences file, either through the application's context or
 * through a context the caller supplies.
 */
package common;

import android.content.Context;

import shorts.videodownloader.shortdownloader.app.PrivateApp;

/**
 * Stored switches, such as "is_united_states" or "is_enable_wallpaper".
 */
public class PrefsStore {
    public static final String PREFS = "switches";

    /**
     * Uses the application context, so callers need no context of their own. Values are read as
     * strings such as "1".
     */
    public static String getParam(String key, String defaultValue) {
        return PrivateApp.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
