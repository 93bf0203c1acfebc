// Stand-in for the status saver's promotion banner manager: it shows no banner.
package sh;

import android.view.View;
import android.widget.LinearLayout;

public class PromoManager {
    private static final PromoManager instance = new PromoManager();

    public static PromoManager getInstance() {
        return instance;
    }

    public void showBanner(View banner, LinearLayout container) {
        if (banner != null) {
            container.addView(banner);
        }
    }
}
