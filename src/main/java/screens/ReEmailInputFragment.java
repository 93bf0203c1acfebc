package screens;

import shorts.videodownloader.shortdownloader.R;

/**
 * The second e-mail step: enter the address again.
 */
public class ReEmailInputFragment extends EmailStepFragment {
    @Override
    public int titleRes() {
        return R.string.email_reenter;
    }
}
