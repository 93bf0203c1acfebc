package yh;

import android.app.Activity;

/**
 * Where the launcher registers itself as the host for ads and outside apps.
 */
public class AdRegistry {
    public static AdHost host;

    public interface AdHost {
        Activity getActivity();
    }
}
