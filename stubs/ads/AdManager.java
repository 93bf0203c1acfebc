// Stand-in for the browser's native ad manager: no ad is ever available or loaded.
package ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public boolean isAdAvailable() {
        return false;
    }

    public void loadNativeAd(Context context, LinearLayout container) {
    }
}
