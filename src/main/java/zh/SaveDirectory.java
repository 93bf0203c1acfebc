package zh;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The folder that saved statuses go to, made when missing.
 */
public class SaveDirectory {
    public static File getDirectory(Context context) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "StatusSaver");
        dir.mkdirs();
        return dir;
    }
}
