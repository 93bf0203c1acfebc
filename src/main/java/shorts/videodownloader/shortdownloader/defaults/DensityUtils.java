package shorts.videodownloader.shortdownloader.defaults;

import android.content.res.Resources;

/**
 * Converts density-independent pixels for the current screen.
 */
public class DensityUtils {
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
