/*
 * Keeps one settings object per application context, loading three stored values when it is built.
 * The fields can be changed freely but are persisted only by save, which writes all three back in
 * one batch.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The browser's stored settings, one instance per application.
 */
public class AppConfig {
    private static AppConfig instance;

    public final Context app;
    public int promoMode;
    public boolean showHelp;
    public boolean testMode;

    private AppConfig(Context app) {
        this.app = app;
        SharedPreferences prefs = app.getSharedPreferences(zh.AppConfig.PREFS, Context.MODE_PRIVATE);
        promoMode = prefs.getInt("promoMode", 0);
        showHelp = prefs.getBoolean("showHelp", true);
        testMode = prefs.getBoolean("testMode", false);
    }

    public static synchronized AppConfig get(Context context) {
        Context app = context.getApplicationContext();
        // A different application context rebuilds the object from storage rather than reusing the
        // cached one.
        if (instance == null || instance.app != app) {
            instance = new AppConfig(app);
        }
        return instance;
    }

    public void save(Context context) {
        // apply writes asynchronously, but the in-memory fields already hold the new values.
        context.getSharedPreferences(zh.AppConfig.PREFS, Context.MODE_PRIVATE).edit()
                .putInt("promoMode", promoMode)
                .putBoolean("showHelp", showHelp)
                .putBoolean("testMode", testMode)
                .apply();
    }
}
