package common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small helpers of the browser tab.
 */
public class FileCopier {
    public static boolean isSuggestionsDisabled() {
        return false;
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Ad removal is sold only where ads are shown, and this build shows none.
     */
    public static boolean isAdRemovalAvailable(Context context) {
        return AppUtils.isAdsEnabled(context);
    }
}
