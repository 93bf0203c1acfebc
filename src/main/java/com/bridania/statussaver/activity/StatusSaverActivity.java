/*
 * Lists the files of a status folder on external storage in a two-column grid and lets the user
 * select several and copy them to the save directory. Each onResume shows a progress dialog and
 * starts LoadStatusesRunnable, which fills the locked staging list loadedStatuses through
 * loadStatus and sends message 0; ResultHandler then, on the main thread, copies that list into
 * statuses, refreshes the adapter, swaps in the empty view if needed and rebuilds the menu. Menu
 * item 0 turns on the adapter's selection mode and item 2 runs SaveSelectedRunnable, whose
 * messages 1 and 2 end selection mode and announce success. onCreate picks a dark or light theme
 * from the "dark" extra and sets up banner and native ads when an ad host is registered.
 */
package com.bridania.statussaver.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridania.widgit.activity.CommonAdActivity;

import e.ProgressHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import main.MainActivity;

import sh.AdManager2;
import sh.NativeAdHolder;
import sh.PromoManager;

import shorts.videodownloader.shortdownloader.R;
import shorts.videodownloader.shortdownloader.defaults.DensityUtils;
import shorts.videodownloader.shortdownloader.defaults.AppearanceApplier;

import b2.PermissionUtil;
import b2.SpacingItemDecoration;
import b2.StatusAdapter;
import b2.StatusConstants;
import b2.StatusItem;

import bi.Analytics;

import ve.AdUnit;
import ve.AdUnitList;

import yh.AdRegistry;

import zh.AdCloseCallback;
import zh.AppConfig;
import zh.BillingManager;
import zh.FileCopier;
import zh.SaveDirectory;
import zh.ToastUtil;

public class StatusSaverActivity extends AppCompatActivity {

    /**
     * Shares the statuses list and owns selectionMode, which the menu, the back button and the
     * title all read.
     */
    public StatusAdapter adapter;

    public Toolbar toolbar;

    public RecyclerView recyclerView;
    /**
     * Shown in place of the grid whenever a load finds no items.
     */
    public View emptyView;

    /**
     * statuses backs the adapter. loadedStatuses is only a staging list for the loader threads,
     * used under its own lock because a quick pause and resume runs two at once.
     */
    public ArrayList<StatusItem> statuses = new ArrayList<>();
    public ArrayList<StatusItem> loadedStatuses = new ArrayList<>();

    /**
     * Built with the activity on the main thread; message 0 means a load finished, 1 that a save
     * run ended, 2 that at least one file was saved.
     */
    public Handler handler = new ResultHandler();

    /**
     * Overlay shown only when the "showHelp" extra is set and helpShown is still false; onResume
     * hides it once that flag is saved.
     */
    public View helpLayout;

    /**
     * Read from the "dark" extra; passed on to the help screen and used to tint menu icons white.
     */
    public boolean darkTheme;

    /**
     * Starts the save for the case where checkAndRequest returned false and the grant arrives
     * later.
     */
    public class PermissionSaveCallback implements PermissionUtil.PermissionCallback {
        @Override
        public void onGranted() {
            saveSelected();
        }
    }

    public class WhatsAppClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Does nothing when no ad host is registered; otherwise it opens the "com.whatsapp"
            // package through the host's activity, which requires the host to be a
            // MainActivity.AdHostImpl.
            AdRegistry.AdHost host = AdRegistry.host;
            if (host != null) {
                MainActivity.AdHostImpl adHost = (MainActivity.AdHostImpl) host;
                BillingManager.getInstance().openExternalApp(adHost.getActivity(), "com.whatsapp", false);
            }
        }
    }

    /**
     * Counts the selected items to build the title: with 3 of 10 items selected the selected
     * string is formatted with "3". The menu is then rebuilt so its icons match the mode. Nothing
     * happens before the toolbar is set.
     */
    public void updateTitle(boolean forSelectionMode) {
        if (toolbar != null) {
            int currentSelected = 0;
            CharSequence title;

            if (forSelectionMode) {
                for (int index = 0; index < statuses.size(); index++) {
                    if (statuses.get(index).selected) {
                        currentSelected++;
                    }
                }
                title = getString(R.string.selected, "" + currentSelected);
            } else {
                title = getString(R.string.status_saver_app_name);
            }
            toolbar.setTitle(title);
            supportInvalidateOptionsMenu();
        }
    }

    public class HelpClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(StatusSaverActivity.this,
                    StatusSaverHelpActivity.class);
            intent.putExtra("dark", darkTheme);
            startActivity(intent);

            // Saving the flag keeps the overlay from coming back; onResume hides it from now on.
            AppConfig.getInstance(StatusSaverActivity.this).helpShown = true;
            AppConfig.getInstance(StatusSaverActivity.this).save(StatusSaverActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        // A first back press only leaves selection mode and clears every item's flag; only a press
        // outside selection mode exits. Message 1 after a save also comes through here.
        if (this.adapter != null && this.adapter.selectionMode) {
            this.adapter.selectionMode = false;

            //Clear selections
            for (int index = 0; index < statuses.size(); index++) {
                statuses.get(index).selected = false;
            }

            this.adapter.notifyDataSetChanged();

            updateTitle(false);

        } else {
            // ExitCallback finishes the activity either when the ad closes or when no ad was
            // shown.
            AdManager2.getInstance().showInterstitial(this, new ExitCallback());
        }
    }

    public class ExitCallback implements AdCloseCallback {
        @Override
        public void onAdClosed() {
            finish();
        }

        @Override
        public void onAdResult(boolean shown) {
            if (!shown) {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView so the inflated layout uses it.
        AppearanceApplier.apply(this, AppConfig.getInstance(this).theme);

        darkTheme = getIntent().getBooleanExtra("dark", false);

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

            // Only the dark theme sets the navigation bar colour; the light theme keeps the
            // default.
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
        setContentView(R.layout.activity_status_saver);

        //Populate recycler view
        recyclerView = findViewById(R.id.rv_status);
        // The decoration's column count of 2 has to match the GridLayoutManager span below.
        recyclerView.addItemDecoration(new SpacingItemDecoration(2, DensityUtils.dpToPx(4f)));
        emptyView = findViewById(R.id.status_saver_help_layout);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter holds this very list, so ResultHandler refills it in place and never
        // replaces it.
        adapter = new StatusAdapter(this, statuses);
        recyclerView.setAdapter(adapter);

        // Set up the toolbar.
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.status_saver_app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (darkTheme) {
            findViewById(R.id.how_it_works_layout)
                    .setBackgroundResource(R.drawable.status_black_background);
        }

        findViewById(R.id.tv_open_whatsapp).setOnClickListener(new WhatsAppClickListener());

        LinearLayout adLayout = findViewById(R.id.ad_layout);
        AdRegistry.AdHost host = AdRegistry.host;
        // Ads are set up only when an ad host is registered. The cast requires that host to be a
        // MainActivity.AdHostImpl.
        if (host != null) {
            MainActivity.AdHostImpl adHost = (MainActivity.AdHostImpl) host;
            PromoManager.getInstance().showBanner(CommonAdActivity.getBannerAd(adHost.getActivity()), adLayout);
            adHost.getNativeAds();

            AdManager2 adManager = AdManager2.getInstance();
            ArrayList<AdUnit> nativeAds = adHost.getNativeAds();

            if (adManager.isAdEnabled(this)) {
                NativeAdHolder holder = adManager.nativeAdHolder;
                boolean valid = holder != null && holder.isLoaded();
                // A native ad is preloaded only when no holder exists yet and adCount is 0; the
                // new holder gets the host's native ad units together with a NativeLoadListener.
                if (holder == null && !valid && AppConfig.getInstance(this).adCount == 0) {
                    adManager.loadNativeAd(this);

                    AdUnitList bundles = new AdUnitList(adManager.new NativeLoadListener(this));
                    bundles.addAll(nativeAds);
                    adManager.nativeAdHolder = new NativeAdHolder(this, bundles, true);
                }
            }
        }

        // A null callback only asks for the permission; nothing runs here when it is granted.
        PermissionUtil.checkAndRequest(StatusSaverActivity.this, null);

        helpLayout = findViewById(R.id.help_layout);

        if (getIntent().getBooleanExtra("showHelp", false)) {

            if (!AppConfig.getInstance(this).helpShown) {

                helpLayout.setVisibility(View.VISIBLE);
                helpLayout.setOnClickListener(new HelpClickListener());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is rebuilt from scratch on every invalidate and stays empty while there are no
        // items. The ids 0 (select), 1 (help) and 2 (save) are the cases in onOptionsItemSelected.
        menu.clear();

        if (statuses.size() > 0) {
            MenuItem item = null;

            if (this.adapter != null && this.adapter.selectionMode) {

                item = menu.add(Menu.NONE, 2, Menu.NONE, "");
                item.setIcon(R.drawable.status_ic_save_black_24dp);

                Drawable drawable = item.getIcon();
                if (drawable != null && darkTheme) {
                    // The drawable is mutated first so the white tint stays on this copy and does
                    // not reach other users of the same resource.
                    drawable.mutate();
                    drawable.setColorFilter(getResources().getColor(R.color.status_saver_white), PorterDuff.Mode.SRC_ATOP);
                }
            } else {
                item = menu.add(Menu.NONE, 0, Menu.NONE, getString(R.string.select).toLowerCase());
                item.setIcon(R.drawable.status_ic_action_tabs);

                Drawable drawable = item.getIcon();
                if (drawable != null && darkTheme) {
                    drawable.mutate();
                    drawable.setColorFilter(getResources().getColor(R.color.status_saver_white), PorterDuff.Mode.SRC_ATOP);
                }
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                item = menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.how_it_works).toLowerCase());
                item.setIcon(R.drawable.status_ic_help_black_24dp);

                drawable = item.getIcon();
                if (drawable != null && darkTheme) {
                    drawable.mutate();
                    drawable.setColorFilter(getResources().getColor(R.color.status_saver_white), PorterDuff.Mode.SRC_ATOP);
                }
            }
            // This applies to the last item added: the save icon in selection mode, the help icon
            // otherwise, since select was set at its own add.
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {

            case 0:
                if (adapter != null) {
                    adapter.selectionMode = true;
                    adapter.notifyDataSetChanged();

                    updateTitle(true);
                }
                break;
            case 1:
                Intent intent = new Intent(this, StatusSaverHelpActivity.class);
                intent.putExtra("dark", darkTheme);
                startActivity(intent);

                Analytics.logEvent(this,
                        "status saver",
                        "click help");
                break;
            case 2:
                // The save runs at once when permission is already held; otherwise
                // PermissionSaveCallback starts it after the grant.
                if (PermissionUtil.checkAndRequest(StatusSaverActivity.this,
                        new PermissionSaveCallback())) {
                    saveSelected();
                }
                Analytics.logEvent(this,
                        "status saver",
                        "click download");
                break;

            // The up arrow acts like back, so in selection mode it leaves selection instead of
            // closing the screen.
            case android.R.id.home:
                onBackPressed();
                Analytics.logEvent(this,
                        "status saver",
                        "click home back");
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The progress dialog shown here is dismissed by message 0. A quick pause and resume
        // starts a second loader, and whichever finishes last decides the list.
        ProgressHelper.show(StatusSaverActivity.this, getString(R.string.waiting).toLowerCase() + "...", false);
        new Thread(new LoadStatusesRunnable(), "status saver activity get all").start();

        if (AppConfig.getInstance(this).helpShown) {
            helpLayout.setVisibility(View.GONE);
        }
    }

    public class LoadStatusesRunnable implements Runnable {
        @Override
        public void run() {
            //Load statuses
            synchronized (loadedStatuses) {
                // The clear and the refill sit under one lock, so two loaders cannot mix their
                // results.
                loadedStatuses.clear();
                loadedStatuses.addAll(loadStatus());
            }
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * The runnable is built here, on the calling thread, and that is when it takes its snapshot of
     * statuses.
     */
    public void saveSelected() {
        ProgressHelper.show(StatusSaverActivity.this,
                getString(R.string.waiting).toLowerCase() + "...",
                false);
        new Thread(new SaveSelectedRunnable(),
                "status saver activity save").start();
    }

    public class SaveSelectedRunnable implements Runnable {
        // Copied on the main thread when the save starts: a reload in onResume replaces statuses
        // while this runs.
        public final ArrayList<StatusItem> items = new ArrayList<>(statuses);

        @Override
        public void run() {

            boolean saved = false;

            // Each selected item is copied under its own file name; a failed copy is skipped and
            // the rest go on. If 3 items are selected and 1 fails, saved is still true and the
            // toast still shows.
            for (int index = 0; index < items.size(); index++) {
                if (items.get(index).selected) {
                    if (FileCopier.copy(StatusSaverActivity.this,
                            new File(items.get(index).path),
                            new File(SaveDirectory.getDirectory(StatusSaverActivity.this),
                                    items.get(index).fileName))) {
                        // This records that at least one copy succeeded.
                        saved = true;
                    }
                }
            }

            // Message 1 is sent after every save run and leaves selection mode through
            // onBackPressed. Message 2 adds the interstitial and the toast only when at least one
            // item was saved.
            handler.sendEmptyMessage(1);

            if (saved) {
                handler.sendEmptyMessage(2);
            }
        }
    }

    public class ResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ProgressHelper.dismiss(StatusSaverActivity.this);

                //Load statuses
                statuses.clear();
                synchronized (loadedStatuses) {
                    statuses.addAll(loadedStatuses);
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                if (statuses.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }

                // Rebuilding the menu makes the select and help items appear only once items
                // exist.
                supportInvalidateOptionsMenu();
            } else if (msg.what == 1) {
                ProgressHelper.dismiss(StatusSaverActivity.this);
                // Reuses the back logic: while selection mode is on, this clears every selection
                // and restores the title.
                onBackPressed();
            } else if (msg.what == 2) {
                AdManager2.getInstance().showInterstitial(StatusSaverActivity.this, null);
                ToastUtil.show(StatusSaverActivity.this, getString(R.string.saved_to_gallery), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        PermissionUtil.handleResult(requestCode,
                grantResults,
                StatusSaverActivity.this);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs on the loader thread. The folder is StatusConstants.STATUS_FOLDER under the external
     * storage root, and the filter decides which files are listed. The result is empty, never
     * null, when the folder is missing or listFiles returns null.
     */
    private ArrayList<StatusItem> loadStatus() {

        String folderName = StatusConstants.STATUS_FOLDER;

        ArrayList<StatusItem> loadedItems = new ArrayList<>();

        String dir = Environment.getExternalStorageDirectory().getAbsolutePath();

        // load status files from the status folder
        StatusConstants.StatusFileFilter filter = new StatusConstants.StatusFileFilter();

        File file = new File(dir + File.separator +
                StatusConstants.STATUS_FOLDER);

        if (file.isDirectory()) {
            if (file.exists()) {

                File[] files = file.listFiles(filter);

                if (files != null) {
                    for (File f : files) {
                        StatusItem item = new StatusItem();
                        item.path = f.getAbsolutePath();
                        // The name is lowercased before matching, so "Clip.MOV" becomes "clip.mov"
                        // and is labelled video/mp4. Every video extension maps to video/mp4 and
                        // every audio one to audio/mpeg.
                        String lowercasePath = f.getName().toLowerCase(Locale.ROOT);
                        // Names that match no list fall through to image/jpeg.
                        if (lowercasePath.endsWith(".mp4")
                                || lowercasePath.endsWith(".avi")
                                || lowercasePath.endsWith(".3gpp")
                                || lowercasePath.endsWith(".3gp")
                                || lowercasePath.endsWith(".mov")) {
                            item.mimeType = "video/mp4";
                        } else if (lowercasePath.endsWith(".PNG") || lowercasePath.endsWith(".png")
                                || lowercasePath.endsWith(".jpeg") || lowercasePath.endsWith(".gif")
                                || lowercasePath.endsWith(".GIF") || lowercasePath.endsWith(".jpg")
                                || lowercasePath.endsWith(".webp") || lowercasePath.endsWith(".WEBP")
                                || lowercasePath.endsWith(".JPEG") || lowercasePath.endsWith(".bmp")) {
                            item.mimeType = "image/jpeg";
                        } else if (lowercasePath.endsWith(".mp3") || lowercasePath.endsWith(".amr")
                                || lowercasePath.endsWith(".aac") || lowercasePath.endsWith(".wav")
                                || lowercasePath.endsWith(".flac") || lowercasePath.endsWith(".lamr")) {
                            item.mimeType = "audio/mpeg";
                        } else {
                            item.mimeType = "image/jpeg";
                        }

                        item.fileName = f.getName();
                        loadedItems.add(item);
                    }
                }
            }
        }

        return loadedItems;
    }
}
