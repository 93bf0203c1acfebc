// Stand-in for a loaded exit ad: never loaded.
package ads;

import adui.AdLoadingDialog;

public class ExitAd {
    public InterstitialHolder interstitial;
    public AdLoadingDialog loadingDialog;

    public boolean isLoaded() {
        return false;
    }
}
