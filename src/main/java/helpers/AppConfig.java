/*
 * Loads four settings from a private shared-preferences file into one cached object and writes
 * them back together. get returns that cached object, rebuilding it from the file when none exists
 * or the application context differs; callers change the public fields and then call save.
 */
package helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The private folder's stored settings, one instance per application.
 */
public class AppConfig {
    private static AppConfig instance;

    public final Context app;
    public int exitAdState;
    public int appearance;
    public String pinCode;
    public String email;

    private AppConfig(Context app) {
        this.app = app;
        SharedPreferences prefs = app.getSharedPreferences(zh.AppConfig.PREFS, Context.MODE_PRIVATE);
        // Unset keys give 0 for the two ints and an empty string for the two texts.
        exitAdState = prefs.getInt("exitAdState", 0);
        appearance = prefs.getInt("appearance", 0);
        pinCode = prefs.getString("pinCode", "");
        email = prefs.getString("email", "");
    }

    public static synchronized AppConfig get(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new AppConfig(app);
        }
        return instance;
    }

    public void save(Context context) {
        // apply updates the in-memory preferences at once and writes the file in the background,
        // all four fields in one edit.
        context.getSharedPreferences(zh.AppConfig.PREFS, Context.MODE_PRIVATE).edit()
                .putInt("exitAdState", exitAdState)
                .putInt("appearance", appearance)
                .putString("pinCode", pinCode)
                .putString("email", email)
                .apply();
    }
}
