package di;

import android.content.Context;

import java.io.File;
import java.io.Serializable;

/**
 * One status handed to the preview: its local file, or the URL it can be fetched from.
 */
public class StatusRecord implements Serializable {
    public String path;
    public String fileName;
    public String mimeType;
    public String url;

    public StatusRecord(String path, String fileName, String mimeType, String url) {
        this.path = path;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.url = url;
    }

    public File getFile(Context context) {
        return new File(path);
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }
}
