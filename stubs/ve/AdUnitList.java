// Stand-in for the ad library's list of ad units, told of loads through its listener.
package ve;

import java.util.ArrayList;

import sh.AdManager2;

public class AdUnitList extends ArrayList<AdUnit> {
    public final AdManager2.NativeLoadListener listener;

    public AdUnitList(AdManager2.NativeLoadListener listener) {
        this.listener = listener;
    }
}
