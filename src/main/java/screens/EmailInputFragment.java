package screens;

import shorts.videodownloader.shortdownloader.R;

/**
 * The first e-mail step: enter the address.
 */
public class EmailInputFragment extends EmailStepFragment {
    @Override
    public int titleRes() {
        return R.string.email_enter;
    }
}
