// Stand-in for the analytics service: events go to the log.
package bi;

import android.content.Context;
import android.util.Log;

public class Analytics {
    public static void logEvent(Context context, String category, String action) {
        Log.i("Analytics", category + ": " + action);
    }
}
