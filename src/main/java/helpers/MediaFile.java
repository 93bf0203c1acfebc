package helpers;

import java.io.File;

/**
 * A media file found on the device.
 */
public class MediaFile {
    public final File file;

    public MediaFile(File file) {
        this.file = file;
    }
}
