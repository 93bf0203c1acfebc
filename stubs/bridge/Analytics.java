// Stand-in for the browser's analytics service: events go to the log.
package bridge;

import android.content.Context;
import android.util.Log;

public class Analytics {
    public static void track(Context context, String category, String action) {
        Log.i("Analytics", category + ": " + action);
    }
}
