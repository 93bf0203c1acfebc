/*
 * Reads three browser settings from the "settings" preferences file, each with a default for when
 * it is unset.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The browser's settings, read by the tab when it applies them.
 */
public class SettingsStore {
    public final SharedPreferences prefs;

    public SettingsStore(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public String getHomePage() {
        // The defaults are "about:home" for the home page, 1 for the user agent mode, and on for
        // saving form data.
        return prefs.getString("home", "about:home");
    }

    public int getUserAgentMode() {
        return prefs.getInt("agentchoose", 1);
    }

    public boolean isSaveFormDataEnabled() {
        return prefs.getBoolean("saveformdata", true);
    }
}
