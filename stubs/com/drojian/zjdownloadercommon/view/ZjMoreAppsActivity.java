// Stand-in for the maker's "more apps" promotion screen: a plain screen showing its title.
package com.drojian.zjdownloadercommon.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ZjMoreAppsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("more_app_title"));
        setContentView(title);
    }
}
