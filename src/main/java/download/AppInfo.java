package download;

import android.app.Activity;
import android.content.Context;

/**
 * The app's language and id, as pages are told them.
 */
public class AppInfo {
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    public static String getAppId(Activity activity) {
        return activity.getPackageName();
    }
}
