// Stand-in for the billing service: the user is not premium and no purchase is made.
package common;

import android.app.Activity;
import android.content.Context;

public class PremiumManager {
    public static boolean isPremium(Context context) {
        return false;
    }

    public void purchase(Activity activity, String productId, boolean consumable) {
    }
}
