/*
 * Builds the launcher screen around a single BrowserTab placed in the tab container, and forwards
 * lifecycle events to it. Resume and pause switch the tab's timers and WebView, destroy releases
 * the WebView, and Back walks the page history before leaving. The BrowserCallbacks methods toggle
 * views inside the tab's root view and the activity's progress bar.
 */
package main;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import base.BaseActivity;

import browser.BrowserCallbacks;

import java.util.ArrayList;

import shorts.videodownloader.shortdownloader.R;
import shorts.videodownloader.shortdownloader.view.BrowserTab;

import ve.AdUnit;

import yh.AdRegistry;

/**
 * The launcher: hosts one browser tab.
 */
public class MainActivity extends BaseActivity implements BrowserCallbacks {
    // The search address; the tab appends the query's place holder.
    public static final String SEARCH_URL_FORMAT = "https://www.google.com/search?q=";

    public BrowserTab tab;
    public View progressBar;
    // Shown by the premium cell; nothing makes one, since it needs a purchase.
    public Dialog premiumDialog;
    public Dialog drawer;

    /**
     * Gives the ad registry this activity; the native ad list it reports is a new empty list on
     * every call.
     */
    public class AdHostImpl implements AdRegistry.AdHost {
        @Override
        public Activity getActivity() {
            return MainActivity.this;
        }

        public ArrayList<AdUnit> getNativeAds() {
            return new ArrayList<>();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdRegistry.host = new AdHostImpl();
        setContentView(R.layout.activity_main);
        progressBar = findViewById(R.id.progress_bar);
        // The tab builds its own view tree and is attached to the container here; the callbacks
        // below find views through tab.rootView.
        tab = new BrowserTab(this, null, false);
        ((FrameLayout) findViewById(R.id.tab_container)).addView(tab.rootView);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the page history first, and the activity closes only when there is
        // none.
        if (tab.canGoBack()) {
            tab.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        tab.resumeTimers();
        // The tab's WebView can be null here, so it is checked before resuming it; the timers
        // resume either way.
        if (tab.webView != null) {
            tab.webView.onResume();
        }
        tab.updateHelpVisibility();
    }

    @Override
    protected void onPause() {
        super.onPause();
        tab.pauseTimers();
        if (tab.webView != null) {
            tab.webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the activity is still alive.
        tab.destroyWebView();
        super.onDestroy();
    }

    /**
     * Shows the given layout over the page.
     */
    public void showDrawer(int layoutRes, int gravity, Object data) {
        // One dialog is made lazily and reused, each call replacing its content with the given
        // layout.
        if (drawer == null) {
            drawer = new Dialog(this);
        }
        drawer.setContentView(layoutRes);
        drawer.show();
    }

    @Override
    public void showSearch() {
        // Showing search hides the scroll view and hiding search restores it; the bar methods
        // switch the search row the same way.
        tab.rootView.findViewById(R.id.scrollView).setVisibility(View.GONE);
    }

    @Override
    public void hideSearch() {
        tab.rootView.findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
    }

    @Override
    public void showBars() {
        tab.rootView.findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBars() {
        tab.rootView.findViewById(R.id.ll_search).setVisibility(View.GONE);
    }

    @Override
    public boolean isDarkMode() {
        // Masking uiMode compares only the night bits, so night-yes counts as dark whatever other
        // mode bits are set.
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    @Override
    public void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
