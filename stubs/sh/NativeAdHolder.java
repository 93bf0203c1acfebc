// Stand-in for the status saver's native ad holder: it never holds a loaded ad.
package sh;

import android.content.Context;

import ve.AdUnitList;

public class NativeAdHolder {
    public final AdUnitList units;

    public NativeAdHolder(Context context, AdUnitList units, boolean preload) {
        this.units = units;
    }

    public boolean isLoaded() {
        return false;
    }
}
