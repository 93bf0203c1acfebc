/*
 * Shows one PIN field whose confirm button either checks the entry against the stored PIN or
 * stores the entry as the new PIN, reading and saving through AppConfig. On success the host
 * activity gets RESULT_OK and finishes. On failure an error message appears and the field is
 * cleared for another try.
 */
package screens;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import helpers.AppConfig;

import shorts.videodownloader.shortdownloader.R;

/**
 * The PIN screen: actionType 0 checks the PIN, any other type sets a new one.
 */
public class PinCodeInputFragment extends Fragment {
    public int actionType;

    public static PinCodeInputFragment newInstance(int actionType) {
        PinCodeInputFragment fragment = new PinCodeInputFragment();
        fragment.actionType = actionType;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pin_code, container, false);
        ((TextView) view.findViewById(R.id.tv_pin_title)).setText(actionType == 0 ? R.string.pin_enter : R.string.pin_set);
        EditText input = view.findViewById(R.id.pin_input);
        TextView error = view.findViewById(R.id.pin_error);
        view.findViewById(R.id.pin_confirm).setOnClickListener(v -> {
            String pin = input.getText().toString();
            AppConfig config = AppConfig.get(getActivity());
            // In check mode the entry must equal the stored pinCode exactly; in set mode it only
            // needs at least four characters, e.g. "123" fails and "1234" passes.
            if (actionType == 0 ? !pin.equals(config.pinCode) : pin.length() < 4) {
                error.setText(actionType == 0 ? R.string.pin_wrong : R.string.pin_too_short);
                error.setVisibility(View.VISIBLE);
                input.setText("");
                return;
            }
            // Only set mode writes; a successful check leaves the stored PIN unchanged.
            if (actionType != 0) {
                config.pinCode = pin;
                config.save(getActivity());
            }
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        });
        return view;
    }
}
