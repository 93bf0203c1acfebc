package screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import shorts.videodownloader.shortdownloader.R;

/**
 * One step of the e-mail setup: an address field and a button that hands it to the setup screen.
 * actionType 1 marks the step that Back steps back from.
 */
public abstract class EmailStepFragment extends Fragment {
    public int actionType;
    public EmailSetupFragment setup;
    public EditText input;
    public TextView error;

    public abstract int titleRes();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email_input, container, false);
        ((TextView) view.findViewById(R.id.tv_email_title)).setText(titleRes());
        input = view.findViewById(R.id.email_input);
        error = view.findViewById(R.id.email_error);
        view.findViewById(R.id.email_next).setOnClickListener(v -> setup.onEntered(this, input.getText().toString().trim()));
        return view;
    }

    public void showError(int message) {
        error.setText(message);
        error.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the previous step again.
     */
    public void goBack() {
        actionType = 0;
        setup.showStep(setup.emailInputFragment);
    }
}
