/*
 * Moves or copies a media file into a "private" folder under the app's internal files directory
 * and records it in the video database. It also offers a confirm dialog to show first. lockFile
 * builds the source from the info's parent path and file name, and the target keeps the same name.
 */
package helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import db.VideoDatabase;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import model.SimpleVideoInfo;

/**
 * Locks files into the app's private folder.
 */
public class LockHelper {
    public interface ConfirmListener {
        void onConfirm();
    }

    public static void showLockDialog(Activity activity, String title, String desc, String button, ConfirmListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(desc)
                .setPositiveButton(button, (dialog, which) -> listener.onConfirm())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static File getPrivateDir(Context context) {
        File dir = new File(context.getFilesDir(), "private");
        // The result of mkdirs is not checked; it is false whenever the folder already exists, the
        // usual case after the first call.
        dir.mkdirs();
        return dir;
    }

    /**
     * Moves (or, with copyOnly, copies) the file into the private folder and stores its record.
     */
    public static void lockFile(Context context, SimpleVideoInfo info, boolean copyOnly) throws IOException {
        File source = new File(info.parentPath, info.fileName);
        File target = new File(getPrivateDir(context), info.fileName);
        if (copyOnly) {
            // With REPLACE_EXISTING, a locked file of the same name is overwritten instead of
            // making the call fail.
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } else {
            Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Clearing the flag before the save keeps the stored record unselected; an IOException
        // from the copy or move skips the save entirely.
        info.selected = false;
        VideoDatabase.getInstance().save(context, info);
    }
}
