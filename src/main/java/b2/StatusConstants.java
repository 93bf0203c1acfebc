package b2;

import java.io.File;
import java.io.FileFilter;

/**
 * Where WhatsApp keeps the statuses it has shown, and which of its files are statuses.
 */
public class StatusConstants {
    public static final String STATUS_FOLDER = "WhatsApp/Media/.Statuses";

    /**
     * Plain files only; hidden ones such as .nomedia are left out.
     */
    public static class StatusFileFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            return file.isFile() && !file.getName().startsWith(".");
        }
    }
}
