package logging;

import android.util.Log;

/**
 * Debug output of the browser.
 */
public class DebugLog {
    public static void log(Object message) {
        Log.d("Browser", String.valueOf(message));
    }
}
