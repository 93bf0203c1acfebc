/*
 * Two helpers for status files. copy writes a copy to a target path and has the media scanner
 * index it. share sends one record's file to a single messaging package, with optional text.
 */
package zh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.StrictMode;
import android.text.TextUtils;

import di.StatusRecord;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies statuses into the gallery and shares them to WhatsApp.
 */
public class FileCopier {
    public static boolean copy(Context context, File from, File to) {
        try {
            // REPLACE_EXISTING lets the same status be saved twice, overwriting the earlier copy
            // instead of failing.
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy returns false before the scan, so callers can tell a missing source
            // from a saved file.
            return false;
        }
        MediaScannerConnection.scanFile(context, new String[]{to.getAbsolutePath()}, null, null);
        return true;
    }

    public static void share(Activity activity, StatusRecord record, String text) {
        // The file goes out as a file URI, which the VM policy would otherwise refuse.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.whatsapp");
        intent.setType(record.mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(record.getFile(activity)));
        // Null or empty text adds no text extra.
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        activity.startActivity(intent);
    }
}
