package model;

/**
 * A video or image file the private folder knows of.
 */
public class SimpleVideoInfo {
    public boolean selected;
    public String fileName;
    // The folder the file was found in.
    public String parentPath;
    // 2 for a video, 3 for an image.
    public int fileType;
    public String detailType;
    public long createdTime;
}
