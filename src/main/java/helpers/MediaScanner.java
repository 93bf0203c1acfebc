/*
 * Walks the whole external storage root depth-first and collects files whose lowercased names end
 * with one of the given extensions. Any entry whose name starts with a dot is skipped, including
 * its whole subtree. getVideos and getImages differ only in their extension list, and every call
 * rescans storage from scratch.
 */
package helpers;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds videos and images on external storage by their extension; hidden files and folders are
 * left out.
 */
public class MediaScanner {
    public static final String[] VIDEO = {".mp4", ".3gp", ".3gpp", ".mkv", ".webm", ".avi", ".mov"};
    public static final String[] IMAGE = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

    public static List<MediaFile> getVideos() {
        return scan(VIDEO);
    }

    public static List<MediaFile> getImages() {
        return scan(IMAGE);
    }

    private static List<MediaFile> scan(String[] extensions) {
        List<MediaFile> found = new ArrayList<>();
        walk(Environment.getExternalStorageDirectory(), extensions, found);
        return found;
    }

    private static void walk(File dir, String[] extensions, List<MediaFile> found) {
        File[] files = dir.listFiles();
        // listFiles gives null for unreadable folders or I/O errors, so such a subtree is skipped
        // silently.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lowercasing with Locale.ROOT lets "CLIP.MP4" match ".mp4" whatever the device
            // language.
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                walk(file, extensions, found);
            } else {
                for (String extension : extensions) {
                    if (name.endsWith(extension)) {
                        found.add(new MediaFile(file));
                        // Stopping at the first matching extension keeps a file from being added
                        // twice.
                        break;
                    }
                }
            }
        }
    }
}
