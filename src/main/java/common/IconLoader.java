/*
 * Decodes a drawable resource to a bitmap. For the dark theme it repaints the icon white on a new
 * bitmap of the same size.
 */
package common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Loads an icon as a bitmap, drawn white for the dark theme.
 */
public class IconLoader {
    public static Bitmap load(Context context, int drawableRes, boolean dark) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), drawableRes);
        // A resource that does not decode returns null, and the light theme gets the source bitmap
        // as it is.
        if (source == null || !dark) {
            return source;
        }
        Bitmap tinted = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // SRC_IN keeps each pixel's alpha and replaces its colour, so the icon's shape stays and
        // only its colour turns white.
        paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        new Canvas(tinted).drawBitmap(source, 0, 0, paint);
        return tinted;
    }
}
