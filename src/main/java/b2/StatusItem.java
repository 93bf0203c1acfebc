package b2;

/**
 * One file of the status folder, and whether it is marked in selection mode.
 */
public class StatusItem {
    public String path;
    public String mimeType;
    public String fileName;
    public boolean selected;
}
