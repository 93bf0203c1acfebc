/*
 * Runs a two-step e-mail setup inside a child container. The first step checks the address format
 * and remembers it; the second must repeat it exactly. Only then is the address saved to AppConfig
 * and the host activity finished with RESULT_OK. Both step fragments point back here through setup
 * and report their input through onEntered.
 */
package screens;

import android.app.Activity;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import helpers.AppConfig;

import shorts.videodownloader.shortdownloader.R;

import zh.ToastUtil;

/**
 * The recovery e-mail: entered once, then again; on a match it is stored.
 */
public class EmailSetupFragment extends Fragment {
    public int actionType;
    public EmailInputFragment emailInputFragment = new EmailInputFragment();
    public ReEmailInputFragment reEmailInputFragment = new ReEmailInputFragment();
    public String firstEmail;

    /**
     * Use newInstance rather than the constructor, since it is what links both steps back to this
     * fragment.
     */
    public static EmailSetupFragment newInstance(int actionType) {
        EmailSetupFragment fragment = new EmailSetupFragment();
        fragment.actionType = actionType;
        fragment.emailInputFragment.setup = fragment;
        fragment.reEmailInputFragment.setup = fragment;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_email_setup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        showStep(emailInputFragment);
    }

    public void showStep(EmailStepFragment step) {
        getChildFragmentManager().beginTransaction().replace(R.id.email_container, step).commit();
        // executePendingTransactions runs the replace at once, so the step's views exist as soon
        // as showStep returns.
        getChildFragmentManager().executePendingTransactions();
    }

    public void onEntered(EmailStepFragment step, String email) {
        // The two steps are told apart by object identity.
        if (step == emailInputFragment) {
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                step.showError(R.string.email_invalid);
                return;
            }
            firstEmail = email;
            reEmailInputFragment.actionType = 1;
            showStep(reEmailInputFragment);
        } else if (!email.equals(firstEmail)) {
            step.showError(R.string.email_mismatch);
        } else {
            AppConfig config = AppConfig.get(getActivity());
            config.email = email;
            config.save(getActivity());
            ToastUtil.show(getActivity(), getString(R.string.email_saved), Toast.LENGTH_SHORT);
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
