// Stand-in for the ad library's shared ad helpers: there is no banner, and ads load in the activity itself.
package com.bridania.widgit.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class CommonAdActivity {
    public static View getBannerAd(Activity activity) {
        return null;
    }

    public static Context getAdContext(Activity activity) {
        return activity;
    }
}
