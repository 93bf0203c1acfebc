/*
 * Keeps three settings in memory for the current application and writes them to a private
 * preferences file. Callers get the shared instance, change its public fields, then call save to
 * store them.
 */
package zh;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The status saver's stored settings, one instance per application.
 */
public class AppConfig {
    // The one preferences file that every AppConfig of the app keeps its fields in.
    public static final String PREFS = "app_config";

    private static AppConfig instance;

    public final Context app;
    public int theme;
    public int adCount;
    public boolean helpShown;

    private AppConfig(Context app) {
        this.app = app;
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Missing keys default to 0, 0 and false.
        theme = prefs.getInt("theme", 0);
        adCount = prefs.getInt("adCount", 0);
        helpShown = prefs.getBoolean("helpShown", false);
    }

    public static synchronized AppConfig getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Comparing contexts means that a different application context gets a new instance read
        // from the file, not the old in-memory values.
        if (instance == null || instance.app != app) {
            instance = new AppConfig(app);
        }
        return instance;
    }

    public void save(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt("theme", theme)
                .putInt("adCount", adCount)
                .putBoolean("helpShown", helpShown)
                .apply();
    }
}
