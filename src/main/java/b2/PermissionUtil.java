/*
 * Checks the storage permissions. When any permission is missing, it requests them and holds the
 * caller's callback until the activity forwards the result to handleResult. The callback lives in
 * one static field, so requests must be answered in order: a second request made before the first
 * result replaces the first callback.
 */
package b2;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Asks for storage permission and runs a pending callback once it is granted.
 */
public class PermissionUtil {
    public static final int REQUEST_CODE = 1001;
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * At most one callback waits here, and handleResult empties it whether or not the permissions
     * were granted.
     */
    private static PermissionCallback pending;

    public interface PermissionCallback {
        void onGranted();
    }

    /**
     * @return true when the permission is held; otherwise it is requested and the callback kept.
     */
    public static boolean checkAndRequest(Activity activity, PermissionCallback callback) {
        boolean granted = true;
        for (String permission : PERMISSIONS) {
            // Every permission must be granted, and a single denial leaves granted false.
            granted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            pending = callback;
            activity.requestPermissions(PERMISSIONS, REQUEST_CODE);
        }
        return granted;
    }

    public static void handleResult(int requestCode, int[] grantResults, Activity activity) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        PermissionCallback callback = pending;
        // The field is cleared before the result is checked, so a callback runs at most once, even
        // when the user denies.
        pending = null;
        // An empty result array, as when the request is cancelled, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted && callback != null) {
            callback.onGranted();
        }
    }
}
