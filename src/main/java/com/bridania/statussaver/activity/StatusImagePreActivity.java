/*
 * Shows one status image full-screen in a zoomable PhotoView and lets the user save or share it.
 * onCreate reads a serialized StatusRecord from the "record" extra, finishes at once if there is
 * none, and has Glide load the record's local file or, when that file is missing, its URL. Saving
 * copies the file into SaveDirectory on a worker thread, which reports success by sending message
 * 1 to SaveResultHandler; that handler then dismisses the progress, shows an interstitial and a
 * toast. onDestroy drops the PhotoView reference and clears Glide's memory cache.
 */
package com.bridania.statussaver.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.github.chrisbanes.photoview.PhotoView;

import di.StatusRecord;

import e.ProgressHelper;

import java.io.File;

import sh.AdManager2;

import shorts.videodownloader.shortdownloader.R;

import b2.PermissionUtil;

import yh.AdRegistry;

import zh.FileCopier;
import zh.SaveDirectory;
import zh.ToastUtil;

public class StatusImagePreActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set from the intent in onCreate; save and share both read it, and it is non-null whenever
     * onCreate has not finished early.
     */
    public StatusRecord record;

    public PhotoView photoView;

    public Handler handler = new SaveResultHandler();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_save) {
            // When checkAndRequest returns true the save starts at once; PermissionGrantedCallback
            // is handed over for the case where it returns false, and its onGranted starts the
            // same save.
            if (PermissionUtil.checkAndRequest(this,
                    new PermissionGrantedCallback())) {
                new Thread(new SaveImageRunnable(),
                        "status image pre save").start();
            }
        } else if (v.getId() == R.id.iv_share_whatsapps) {
            AdRegistry.AdHost host = AdRegistry.host;
            // A fixed package name is passed only while an ad host is registered; otherwise the
            // share gets an empty string.
            FileCopier.share(StatusImagePreActivity.this, record, host != null ? "downloader.videodownloader.privatebrowser" : "");
        }
    }

    public class PermissionGrantedCallback implements PermissionUtil.PermissionCallback {
        @Override
        public void onGranted() {
            new Thread(new SaveImageRunnable(),
                    "status image pre save").start();
        }
    }

    public class SaveImageRunnable implements Runnable {

        @Override
        public void run() {
            // The copy keeps the record's own file name inside the save directory; a failed copy
            // sends nothing, so no toast appears.
            if (FileCopier.copy(StatusImagePreActivity.this,
                    record.getFile(StatusImagePreActivity.this),
                    new File(SaveDirectory.getDirectory(StatusImagePreActivity.this),
                            record.getFileName())
            )) {
                // The handler was created on the main thread with the activity, so routing a
                // successful save through message 1 makes the dismiss, ad and toast below run there
                // and not on this worker thread.
                handler.sendEmptyMessage(1);
            }
        }
    }

    public class SaveResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is acted on, and only while the activity lives; a save that ends after
            // the preview is closed shows nothing.
            if (msg.what == 1 && !isDestroyed()) {
                ProgressHelper.dismiss(StatusImagePreActivity.this);
                AdManager2.getInstance().showInterstitial(StatusImagePreActivity.this, null);
                ToastUtil.show(StatusImagePreActivity.this, getString(R.string.saved_to_gallery), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // An empty title leaves only the up arrow on the toolbar.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // PhotoView reference
        photoView = findViewById(R.id.iv_zoom);

        record = (StatusRecord) getIntent().getSerializableExtra("record");
        if (record == null) {
            finish();
            return;
        }

        File file = record.getFile(StatusImagePreActivity.this);
        RequestBuilder requestBuilder;

        // The local file wins; the record's URL is used only when that file does not exist, set
        // straight on the builder as its model.
        if (file.exists()) {
            requestBuilder = Glide.with(this).load(file.getAbsolutePath());
        } else {
            final RequestManager requestManager = Glide.with(this);
            String url = record.getUrl();
            requestBuilder = requestManager.as(String.class);
            requestBuilder.model = url;
            requestBuilder.isModelSet = true;
        }

        requestBuilder.into(photoView);

        findViewById(R.id.iv_save).setOnClickListener(this);
        findViewById(R.id.iv_share_whatsapps).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clear image references
        photoView = null;

        // Glide's clearMemory must run on the main thread, which onDestroy does.
        Glide.get(this).clearMemory();

        //Hint to JVM
        System.gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Every item is reported as handled, but only the up arrow does anything.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Grant results go to PermissionUtil before super, so a pending PermissionGrantedCallback
        // can be answered.
        PermissionUtil.handleResult(requestCode, grantResults, this);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
