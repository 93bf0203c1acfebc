package shorts.videodownloader.shortdownloader.self.activity;

import android.os.Bundle;

import base.BaseActivity;

import shorts.videodownloader.shortdownloader.R;

/**
 * Tips on using the browser, opened from the home's help overlay.
 */
public class PrivateTipsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_tips);
    }
}
