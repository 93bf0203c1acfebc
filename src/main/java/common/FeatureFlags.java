package common;

import android.content.Context;

/**
 * Whether the page image bridge is switched on.
 */
public class FeatureFlags {
    public static boolean isEnabled(Context context) {
        return PrefsStore.getBoolean(context, "enable_image_url", true);
    }
}
