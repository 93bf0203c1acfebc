/*
 * Builds the home grid's cells. It makes five fixed site cells of type 5, each with its address,
 * and one cell of type 3 with no address. It also returns a list holding the family-apps cell of
 * type 9 unless a stored switch turns that cell off. Only the family-apps method uses its context.
 */
package gate;

import android.content.Context;

import bridge.GateItem;

import common.PrefsStore;

import java.util.ArrayList;

import shorts.videodownloader.shortdownloader.R;

/**
 * The home grid's site cells.
 */
public class GateItemFactory {
    public static GateItem createVimeo(Context context, int icon) {
        return new GateItem("Vimeo", icon, "https://vimeo.com/", 5);
    }

    public static GateItem createDailymotion(Context context, int icon) {
        return new GateItem("Dailymotion", icon, "https://www.dailymotion.com/", 5);
    }

    public static GateItem createFacebook(Context context, int icon) {
        return new GateItem("Facebook", icon, "https://m.facebook.com/", 5);
    }

    public static GateItem createInstagram(Context context, int icon) {
        return new GateItem("Instagram", icon, "https://www.instagram.com/", 5);
    }

    public static GateItem createTwitter(Context context, int icon) {
        return new GateItem("Twitter", icon, "https://mobile.twitter.com/", 5);
    }

    public static GateItem createWhatsapp(Context context, int icon) {
        // Type 3 opens the status saver instead of loading an address, so url is null.
        return new GateItem("WhatsApp", icon, 3);
    }

    /**
     * The family-apps cell, unless its switch is off.
     */
    public static ArrayList<GateItem> createFamilyApps(Context context) {
        ArrayList<GateItem> items = new ArrayList<>();
        // A missing switch reads as "1", so the cell shows by default. Any other stored value
        // leaves the list empty.
        if (PrefsStore.getParam("is_enable_family_apps", "1").equals("1")) {
            items.add(new GateItem(context.getString(R.string.family_apps), R.mipmap.gate_family_apps, 9));
        }
        return items;
    }
}
