package shorts.videodownloader.shortdownloader.view;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A tab's title and favicon.
 */
public class TabTitle {
    // The default page icons, dark and light, made once.
    public static Bitmap defaultIconDark;
    public static Bitmap defaultIconLight;

    public final Context context;
    // The page's favicon, or null for the default icon.
    public Bitmap favicon;
    // The page's title.
    public String title;

    public TabTitle(Context context) {
        this.context = context;
    }
}
