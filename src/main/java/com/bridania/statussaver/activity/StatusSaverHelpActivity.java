/*
 * Shows a static how-it-works screen, themed dark or light from the "dark" extra the same way as
 * the status list, with an up arrow that acts as back and a button that opens the "com.whatsapp"
 * package through the registered ad host's activity.
 */
package com.bridania.statussaver.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import main.MainActivity;

import shorts.videodownloader.shortdownloader.R;
import shorts.videodownloader.shortdownloader.defaults.AppearanceApplier;

import yh.AdRegistry;

import zh.AppConfig;
import zh.BillingManager;

public class StatusSaverHelpActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored appearance is applied before setTheme and setContentView, so the layout is
        // inflated with the chosen theme.
        AppearanceApplier.apply(this, AppConfig.getInstance(this).theme);

        boolean darkTheme = getIntent().getBooleanExtra("dark", false);
        if (darkTheme) {
            setTheme(R.style.status_saver_BaseDarkTheme);

            // The light status-bar flag exists only from API 23; the dark theme sets the flags to
            // 0 so the status-bar icons stay light on black.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_saver_black));
                getWindow().getDecorView().setSystemUiVisibility(0);
            }

            getWindow().setNavigationBarColor(Color.parseColor("#000000"));

        } else {
            setTheme(R.style.status_saver_BaseLightTheme);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_saver_white));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        setContentView(R.layout.activity_status_saver_help);

        // Set up the toolbar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.how_it_works));
        getDelegate().setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dark background is swapped onto the explanation block only; the rest of the layout
        // keeps its theme colours.
        if (darkTheme) {
            findViewById(R.id.how_it_works_layout)
                    .setBackgroundResource(R.drawable.status_black_background);
        }
        findViewById(R.id.tv_open_whatsapp).setOnClickListener(new WhatsAppClickListener());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {

            // Only the up arrow is handled here; any other item goes to the superclass.
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public class WhatsAppClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            AdRegistry.AdHost host = AdRegistry.host;
            // Does nothing when no ad host is registered; the cast requires the host to be a
            // MainActivity.AdHostImpl.
            if (host != null) {
                MainActivity.AdHostImpl adHost = (MainActivity.AdHostImpl) host;
                BillingManager.getInstance().openExternalApp(adHost.getActivity(), "com.whatsapp", false);
            }
        }
    }
}
