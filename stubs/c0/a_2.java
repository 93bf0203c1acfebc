// Stand-in for androidx.core.content.ContextCompat under its obfuscated name.
package c0;

import android.content.Context;

public class a_2 {
    public static int b(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}
