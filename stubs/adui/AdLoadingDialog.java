// Stand-in for the ad library's "loading ad" dialog: shows a plain progress dialog.
package adui;

import android.app.Activity;
import android.app.ProgressDialog;

public class AdLoadingDialog {
    public final int style;

    public AdLoadingDialog(int style) {
        this.style = style;
    }

    public void show(Activity activity) {
        ProgressDialog.show(activity, null, null, true);
    }
}
