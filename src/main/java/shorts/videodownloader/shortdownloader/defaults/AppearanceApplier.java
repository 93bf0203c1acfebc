package shorts.videodownloader.shortdownloader.defaults;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.os.Build;

/**
 * Applies the stored appearance to the app: 0 follows the system, 1 is light, 2 is dark.
 */
public class AppearanceApplier {
    public static void apply(Activity activity, int appearance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            UiModeManager uiModeManager = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);
            if (uiModeManager != null) {
                uiModeManager.setApplicationNightMode(appearance);
            }
        }
    }
}
