/*
 * Keeps one progress dialog per activity, reusing it across show calls and dismissing it on
 * request.
 */
package e;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One progress dialog per activity.
 */
public class ProgressHelper {
    /**
     * Weak keys let an activity's entry drop once nothing else references the activity.
     */
    private static final Map<Activity, ProgressDialog> dialogs = new WeakHashMap<>();

    public static void show(Activity activity, String message, boolean cancelable) {
        // A finishing activity gets no dialog.
        if (activity.isFinishing()) {
            return;
        }
        ProgressDialog dialog = dialogs.get(activity);
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialogs.put(activity, dialog);
        }
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismiss(Activity activity) {
        ProgressDialog dialog = dialogs.get(activity);
        // Nothing happens for an activity that never showed a dialog or whose dialog is already
        // hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
