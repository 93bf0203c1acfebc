/*
 * Lists scanned videos or images, lets the user select them and locks the selection through
 * LockHelper. onCreate picks videos when the mediaType extra is 0 and images otherwise, reuses a
 * database record when one matches a file's name and folder, else builds a fresh one, and shows
 * the records through SelectVideoAdapter. The menu toggles select-all or gathers the selection
 * into selectedItems and opens a lock dialog; confirming it runs lockFile for each item on a
 * background thread, which reports to LockHandler so the progress dialog closes and the screen
 * finishes.
 */
package com.bridania.pincode.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import model.SimpleVideoInfo;

import e.ProgressHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import shorts.videodownloader.shortdownloader.R;
import shorts.videodownloader.shortdownloader.defaults.AppearanceApplier;

import screens.SelectVideoAdapter;

import helpers.AppConfig;
import helpers.LockHelper;
import helpers.MediaFile;
import helpers.MediaScanner;
import helpers.PrivateContentBridge;
import zh.ToastUtil;

@SuppressWarnings({"ForLoopReplaceableByForEach", "UnusedAssignment"})
public class SelectVideoActivity extends AppCompatActivity {
    // Set in onCreate; updateTitle writes to it, so the title cannot be updated before then.
    public Toolbar toolbar;
    public SelectVideoAdapter adapter;
    // One record per scanned file in scan order; the adapter is built from this list and select
    // flags are toggled on its elements.
    public ArrayList<SimpleVideoInfo> videos;
    // Read from the mediaType extra, default 0.
    public int mediaType = 0;
    // Refilled from videos each time done is tapped; the lock thread walks it.
    public ArrayList<SimpleVideoInfo> selectedItems = new ArrayList<>();

    public SelectVideoActivity() {
        videos = new ArrayList<>();
    }

    // Recounts the selected flags over all records; e.g. 3 selected formats the selected string
    // with "3" and upper-cases it for the toolbar.
    public void updateTitle() {
        int count = 0;
        for (SimpleVideoInfo video : videos) {
            if (video.selected) {
                ++count;
            }
        }
        String title = getString(R.string.selected, String.valueOf(count));
        toolbar.setTitle(title.toUpperCase());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // clear FLAG_TRANSLUCENT_STATUS flag:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primary_color));
            // Zero clears every system UI visibility flag, light status bar icons included.
            getWindow().getDecorView().setSystemUiVisibility(0);
		}


        AppearanceApplier.apply(this, AppConfig.get(this).appearance);
        setContentView(R.layout.activity_select_video);
        // Without a provider the screen closes before the intent is read or media scanned.
        if (PrivateContentBridge.provider == null) {
            finish();
            return;
        }
        this.mediaType = getIntent().getIntExtra("mediaType", 0);

        // media type 0 lists videos, any other value lists images
        if (mediaType == 0) {
            Objects.requireNonNull(PrivateContentBridge.provider);
            List<File> allPlayFiles = new ArrayList<>();
            // A null result leaves the list empty, so the empty layout shows.
            List<MediaFile> mediaFiles = MediaScanner.getVideos();
            if (mediaFiles != null) {
                for (int i = 0; i < mediaFiles.size(); i++) {
                    allPlayFiles.add(mediaFiles.get(i).file);
                }
            }
            for (int i = 0; i < allPlayFiles.size(); i++) {
                // Lookup is by file name only, so the parent folder is compared too: a stored
                // record for clip.mp4 in one folder is not reused for a clip.mp4 found in another,
                // which gets a fresh record.
                SimpleVideoInfo simpleVideoInfo = db.VideoDatabase.getInstance().findByName(this, allPlayFiles.get(i).getName());
                if (simpleVideoInfo == null ||
                        !simpleVideoInfo.parentPath.equals(allPlayFiles.get(i).getParent())) {
                    simpleVideoInfo = new SimpleVideoInfo();
                    simpleVideoInfo.fileName = allPlayFiles.get(i).getName();
                    simpleVideoInfo.parentPath = allPlayFiles.get(i).getParent();
                    // Fresh video records get fileType 2, image records 3 below; createdTime is
                    // when this screen built the record, not the file's date.
                    simpleVideoInfo.fileType = 2;
                    simpleVideoInfo.detailType = "NORMAL";
                    simpleVideoInfo.createdTime = System.currentTimeMillis();
                }
                videos.add(simpleVideoInfo);
            }
        } else {
            Objects.requireNonNull(PrivateContentBridge.provider);
            List<File> allPlayFiles = new ArrayList<>();
            List<MediaFile> mediaFiles = MediaScanner.getImages();
            if (mediaFiles != null) {
                for (int i = 0; i < mediaFiles.size(); i++) {
                    allPlayFiles.add(mediaFiles.get(i).file);
                }
            }
            for (int i = 0; i < allPlayFiles.size(); i++) {
                SimpleVideoInfo simpleVideoInfo = db.VideoDatabase.getInstance().findByName(this, allPlayFiles.get(i).getName());
                if (simpleVideoInfo == null ||
                        !simpleVideoInfo.parentPath.equals(allPlayFiles.get(i).getParent())) {
                    simpleVideoInfo = new SimpleVideoInfo();
                    simpleVideoInfo.fileName = allPlayFiles.get(i).getName();
                    simpleVideoInfo.parentPath = allPlayFiles.get(i).getParent();
                    simpleVideoInfo.fileType = 3;
                    simpleVideoInfo.detailType = "NORMAL";
                    simpleVideoInfo.createdTime = System.currentTimeMillis();
                }
                videos.add(simpleVideoInfo);
            }
        }

        //list view to display the collected files
        ListView listView = findViewById(R.id.list_view);
        ImageView loadingIv = findViewById(R.id.tv_empty);
        Glide.with(this).load(R.mipmap.no_history_private).into(loadingIv);
        // The list view shows empty_layout whenever the adapter has no items.
        listView.setEmptyView(findViewById(R.id.empty_layout));
        adapter = new SelectVideoAdapter(this, videos);
        listView.setAdapter(adapter);

        toolbar = findViewById(R.id.toolbar);
        // Starts at "0" without counting flags on reused records; updateTitle recounts later.
        toolbar.setTitle(getString(R.string.selected, "0").toUpperCase());
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is present here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Ids 1 and 2 are the ones onOptionsItemSelected dispatches on: 1 toggles selection, 2
        // starts locking.
        MenuItem menuItem = menu.add(
                Menu.NONE,
                1,
                0,
                getString(R.string.select).toLowerCase());

        menuItem.setIcon(R.drawable.ic_select_all_black_24dp_private);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menuItem = menu.add(
                Menu.NONE,
                2,
                0,
                getString(R.string.done).toLowerCase());

        menuItem.setIcon(R.drawable.ic_locked_folder);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        if (menuId == 1) {
            // Select-all toggle: when every record is selected all are cleared, otherwise all are
            // selected; e.g. 4 of 5 selected selects the fifth, 5 of 5 clears all, and an empty
            // list matches 0 == 0 and stays empty.
            int count = 0;
            int selectedCount = 0;
            for (SimpleVideoInfo video : videos) {
                count++;
                if (video.selected) {
                    selectedCount++;
                }
            }
            if (count == selectedCount) {
                for (SimpleVideoInfo video : videos) {
                    video.selected = false;
                }

            } else {
                for (SimpleVideoInfo video : videos) {
                    video.selected = true;
                }
            }
            adapter.notifyDataSetChanged();
            updateTitle();
        } else if (menuId == 2) {
            if (selectedItems == null) {
                selectedItems = new ArrayList<>();
            }
            // Cleared first so records deselected since the last tap are not locked.
            selectedItems.clear();
            for (SimpleVideoInfo video : videos) {
                if (video.selected) {
                    selectedItems.add(video);
                }
            }
            // At least one selection opens the lock dialog; otherwise a toast asks for one.
            if (selectedItems.size() > 0) {
                String lockTitle = getString(R.string.lock_video_title_new);
                String lockDesc = getString(R.string.lock_desc);
                // Only mediaType 1 switches to the image title; any other value keeps the video
                // title.
                if (mediaType == 1) {
                    lockTitle = getString(R.string.lock_image_title);
                }
                LockHelper.showLockDialog(this, lockTitle, lockDesc, getString(R.string.lock), new LockConfirmListener());
            } else {
                ToastUtil.show(this, getString(R.string.please_select_one), Toast.LENGTH_SHORT);
            }
        } else if (menuId == android.R.id.home) {
            finish();
        }
        // Consumes every menu press, handled or not.
        return true;
    }

    // Built with the activity, so the lock thread's messages are delivered on the thread that
    // created it, where the toast, dialog dismissal and finish then run.
    public Handler handler = new LockHandler();

    public class LockHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 means the lock thread has finished: report success, close the progress
            // dialog and leave the screen. Message 2 does the same after a failure, reporting it.
            switch (msg.what) {
                case 1: {
                    ToastUtil.show(SelectVideoActivity.this, SelectVideoActivity.this.getString(R.string.lock_success) + " " + SelectVideoActivity.this.getString(R.string.lock_video_success_desc), Toast.LENGTH_SHORT);
                    ProgressHelper.dismiss(SelectVideoActivity.this);
                    finish();
                    break;
                }
                case 2: {
                    ToastUtil.show(SelectVideoActivity.this, SelectVideoActivity.this.getString(R.string.lock_failed), Toast.LENGTH_SHORT);
                    ProgressHelper.dismiss(SelectVideoActivity.this);
                    finish();
                    break;
                }
                // Any other message code is ignored.
                default:
                    break;
            }
        }
    }

    // Handed to LockHelper.showLockDialog; confirming shows a progress dialog and starts locking
    // on a background thread.
    public class LockConfirmListener implements LockHelper.ConfirmListener {

        @Override
        public void onConfirm() {
            // Label is the lower-cased lock string with "..." appended.
            String processing = getString(R.string.lock).toLowerCase();
            processing += "...";
            ProgressHelper.show(SelectVideoActivity.this, processing, false);
            new LockFileThread("select video activity lock file").start();
        }

        public class LockFileThread extends Thread {
            public LockFileThread(String name) {
                super(name);
            }

            /**
             * Locks the selected items one by one, then sends message 1, or message 2 when one fails,
             * so the dialog closes.
             */
            @Override
            public void run() {
                try {
                    // Locks in selection order, reading the activity's selectedItems list filled
                    // by the done action.
                    for (SimpleVideoInfo video : selectedItems) {
                        LockHelper.lockFile(SelectVideoActivity.this, video, false);
                    }
                    if (handler == null) {
                        return;
                    }
                } catch (Exception e) {
                    // After an Exception, the remaining items are skipped and message 2 reports the
                    // failure.
                    e.printStackTrace();
                    if (handler == null) {
                        return;
                    }
                    handler.sendEmptyMessage(2);
                    return;
                } catch (Throwable th) {
                    // Errors that are not Exceptions still close the dialog, reported as a failure,
                    // before being rethrown.
                    if (handler != null) {
                        handler.sendEmptyMessage(2);
                    }
                    // Rethrown after the failure message so the thread still ends with the error.
                    throw th;
                }
                // Reached only when every lockFile call returned; message 1 closes the dialog and
                // the screen.
                handler.sendEmptyMessage(1);
            }
        }
    }


}
