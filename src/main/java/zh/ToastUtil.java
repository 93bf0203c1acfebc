/*
 * Shows a toast with the given text and duration, such as Toast.LENGTH_SHORT.
 */
package zh;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message.
 */
public class ToastUtil {
    public static void show(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
