package androidx.fragment.app;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A tab's title and favicon.
 */
public class l0_2 {
    // The default page icons, dark and light, made once.
    public static Bitmap e;
    public static Bitmap f;

    public final Context b;
    // The page's favicon, or null for the default icon.
    public Object c;
    // The page's title.
    public Object d;

    public l0_2(Context context) {
        b = context;
    }
}
