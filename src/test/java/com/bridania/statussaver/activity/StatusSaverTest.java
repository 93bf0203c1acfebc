/*
 * Robolectric tests for the status saver screens. They cover the grid of status files read from a
 * fixed folder on external storage, the help overlay and help screen, and selection mode. They
 * also cover saving marked files after a storage permission request, the preview screen's save and
 * share, and opening the messaging app through the registered ad host. Helpers write sample
 * statuses, open the activity with theme and help extras, count menu items and fetch a grid cell;
 * settle gives background work time between main looper runs.
 */
package com.bridania.statussaver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import b2.PermissionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shorts.videodownloader.shortdownloader.R;

import yh.AdRegistry;

import zh.SaveDirectory;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    File statuses;

    @Before
    public void setUp() {
        // The host is static, so clearing it stops one test's registered activity from leaking
        // into the next. The open-app test relies on building MainActivity to register one.
        AdRegistry.host = null;
        // The folder the screen reads statuses from; tests write files into it directly.
        statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    }

    /**
     * Twenty rounds of a 40 ms sleep and a main looper idle, about 0.8 s in all, give background
     * loads and copies time to post their results.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void writeStatuses() throws Exception {
        statuses.mkdirs();
        // A real 4 by 4 PNG, so the preview can decode a drawable from it; the mp4 stays empty.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(statuses, "a.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new FileOutputStream(new File(statuses, "b.mp4")).close();
        // The .nomedia file must be skipped, so two statuses show, not three.
        new FileOutputStream(new File(statuses, ".nomedia")).close();
    }

    StatusSaverActivity open(boolean dark, boolean showHelp) throws InterruptedException {
        // dark picks the theme, and showHelp asks for the help overlay.
        Intent intent = new Intent().putExtra("dark", dark).putExtra("showHelp", showHelp);
        StatusSaverActivity activity = Robolectric.buildActivity(StatusSaverActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    static int menuSize(Activity activity) {
        // Builds a new menu and counts the items the activity adds in its current state.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.size();
    }

    static View cell(StatusSaverActivity activity, int position) {
        // Each grid view wraps the cell, so the first child is the clickable cell view.
        return ((ViewGroup) activity.adapter.listAdapter.getView(position, null, activity.recyclerView)).getChildAt(0);
    }

    void grantStorage() {
        // Grants the storage permissions on the application, so later permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.PERMISSIONS);
    }

    @Test
    public void statusesShowInATwoColumnGridAndNoneShowTheHowItWorksView() throws Exception {
        StatusSaverActivity empty = open(false, false);
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());
        assertEquals(View.GONE, empty.recyclerView.getVisibility());
        // With no statuses, the empty view shows and no menu items are added.
        assertEquals(0, menuSize(empty));

        writeStatuses();
        StatusSaverActivity activity = open(true, false);
        // Two statuses give two items in a two-column grid, with two menu items.
        assertEquals(2, activity.recyclerView.getNumColumns());
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals(View.VISIBLE, activity.recyclerView.getVisibility());
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        assertEquals(2, menuSize(activity));
    }

    @Test
    public void helpOverlayShowsUntilTappedOnce() throws Exception {
        StatusSaverActivity activity = open(true, true);
        assertEquals(View.VISIBLE, activity.helpLayout.getVisibility());
        // Tapping the overlay opens the help screen and passes on the dark flag. Opening again
        // with showHelp no longer shows the overlay, so the first tap is remembered.
        activity.helpLayout.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatusSaverHelpActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("dark", false));
        assertEquals(View.GONE, open(true, true).helpLayout.getVisibility());
    }

    @Test
    public void selectionModeMarksCellsCountsThemAndBackClearsThem() throws Exception {
        writeStatuses();
        StatusSaverActivity activity = open(false, false);
        // Menu item 0 enters selection mode, which leaves one menu item.
        activity.onOptionsItemSelected(new RoboMenuItem(0));
        assertTrue(activity.adapter.selectionMode);
        assertEquals(1, menuSize(activity));
        cell(activity, 0).performClick();
        cell(activity, 1).performClick();
        // A second click on cell 1 unmarks it, so one status is selected.
        cell(activity, 1).performClick();
        assertEquals("1 selected", activity.toolbar.getTitle().toString());
        assertEquals(View.VISIBLE, cell(activity, 0).findViewById(R.id.iv_selected).getVisibility());

        // Back in selection mode clears the marks and restores the title instead of closing.
        activity.onBackPressed();
        assertFalse(activity.adapter.selectionMode);
        assertFalse(activity.statuses.get(0).selected);
        assertEquals("Status Saver", activity.toolbar.getTitle().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void saveAsksForPermissionThenCopiesTheMarkedFiles() throws Exception {
        writeStatuses();
        StatusSaverActivity activity = open(false, false);
        activity.onOptionsItemSelected(new RoboMenuItem(0));
        cell(activity, 0).performClick();
        String name = activity.statuses.get(0).fileName;
        File saved = new File(SaveDirectory.getDirectory(activity), name);

        // The request made on open has been answered (denied) before the user taps save.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        // Menu item 2 is save; without permission it asks for permission instead of copying.
        activity.onOptionsItemSelected(new RoboMenuItem(2));
        settle();
        // Nothing is copied yet, and a permission request has been made.
        assertFalse(saved.exists());
        assertNotNull(shadowOf(activity).getLastRequestedPermission());

        grantStorage();
        // Granting and then reporting the result under the request code resumes the save of the
        // marked file.
        activity.onRequestPermissionsResult(PermissionUtil.REQUEST_CODE, PermissionUtil.PERMISSIONS, new int[]{0, 0});
        settle();
        assertTrue(saved.exists());
        // The copy has the same length as the source.
        assertEquals(new File(statuses, name).length(), saved.length());
        assertEquals("Saved to gallery", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.adapter.selectionMode);
        assertFalse(activity.isFinishing());

        // A status that is gone by the time it is saved is not reported as saved.
        ShadowToast.reset();
        activity.onOptionsItemSelected(new RoboMenuItem(0));
        cell(activity, 1).performClick();
        // The marked status is deleted before the save, so the copy fails: selection mode still
        // ends, but no toast is shown.
        new File(activity.statuses.get(1).path).delete();
        activity.onOptionsItemSelected(new RoboMenuItem(2));
        settle();
        assertFalse(activity.adapter.selectionMode);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void theReloadAfterThePermissionDialogKeepsTheSaveGoing() throws Exception {
        writeStatuses();
        for (String name : new String[]{"c.mp4", "d.mp4", "e.mp4", "f.mp4"}) {
            // Four files of 8 << 20 bytes (8 MiB each) make the copy slow enough for the reload to
            // arrive while it is still running.
            Files.write(new File(statuses, name).toPath(), new byte[8 << 20]);
        }
        ActivityController<StatusSaverActivity> controller = Robolectric.buildActivity(StatusSaverActivity.class).setup();
        settle();
        StatusSaverActivity activity = controller.get();
        activity.onOptionsItemSelected(new RoboMenuItem(0));
        for (int i = 0; i < activity.statuses.size(); i++) {
            cell(activity, i).performClick();
        }
        // The platform Activity skips a new permission request while this flag says one is
        // pending; clearing it lets save's request go out.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onOptionsItemSelected(new RoboMenuItem(2));
        // Pausing, then resuming after the grant, acts like leaving for the permission dialog and
        // coming back.
        controller.pause();
        grantStorage();
        activity.onRequestPermissionsResult(PermissionUtil.REQUEST_CODE, PermissionUtil.PERMISSIONS, new int[]{0, 0});
        // Back from the dialog, the list reloads (message 0) while the files are still being copied.
        controller.resume();
        // Waits up to about 5 s for the reload message to be queued. It then runs that message at
        // once in place of the queued one, so the reload lands during the copy.
        for (int i = 0; i < 5000 && !activity.handler.hasMessages(0); i++) {
            Thread.sleep(1);
        }
        activity.handler.removeMessages(0);
        activity.handler.handleMessage(activity.handler.obtainMessage(0));
        settle();
        // Every status marked before the reload must be saved, so the reload must not drop the
        // save in progress.
        for (String name : new String[]{"a.png", "b.mp4", "c.mp4", "d.mp4", "e.mp4", "f.mp4"}) {
            assertTrue(name, new File(SaveDirectory.getDirectory(activity), name).exists());
        }
    }

    @Test
    public void backOutsideSelectionModeCloses() throws Exception {
        StatusSaverActivity activity = open(false, false);
        // Outside selection mode, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openWhatsAppGoesThroughTheRegisteredHost() throws Exception {
        // Building this activity registers it as the host, and the open button starts activities
        // from it.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        open(false, false).findViewById(R.id.tv_open_whatsapp).performClick();
        // The app is not installed, so the store details intent is started.
        Intent store = shadowOf(host).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.whatsapp"), store.getData());

        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity for the package makes the launch intent resolve, so the
        // app itself is started.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(whatsapp, launcher);
        Robolectric.buildActivity(StatusSaverHelpActivity.class).setup().get()
                .findViewById(R.id.tv_open_whatsapp).performClick();
        assertEquals(whatsapp, shadowOf(host).getNextStartedActivity().getComponent());
    }

    @Test
    public void helpScreenTakesTheThemeAndHomeGoesBack() {
        Intent dark = new Intent().putExtra("dark", true);
        StatusSaverHelpActivity darkHelp = Robolectric.buildActivity(StatusSaverHelpActivity.class, dark).setup().get();
        // The status bar is black with the dark extra and white without it.
        assertEquals(0xFF000000, darkHelp.getWindow().getStatusBarColor());
        StatusSaverHelpActivity light = Robolectric.buildActivity(StatusSaverHelpActivity.class).setup().get();
        assertEquals(0xFFFFFFFF, light.getWindow().getStatusBarColor());
        assertEquals("How it works", ((android.widget.Toolbar) light.findViewById(R.id.toolbar)).getTitle().toString());
        // The home button finishes the help screen.
        light.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(light.isFinishing());
    }

    @Test
    public void anImageCellOpensThePreviewWhichSavesAndShares() throws Exception {
        writeStatuses();
        grantStorage();
        StatusSaverActivity saver = open(false, false);
        // The list order is not fixed, so the image's position is found by file name.
        int image = saver.statuses.get(0).fileName.equals("a.png") ? 0 : 1;
        cell(saver, 1 - image).performClick();
        // A video cell starts no activity; the image cell opens the preview.
        assertNull(shadowOf(saver).getNextStartedActivity());
        cell(saver, image).performClick();
        Intent started = shadowOf(saver).getNextStartedActivity();
        assertEquals(StatusImagePreActivity.class.getName(), started.getComponent().getClassName());

        StatusImagePreActivity preview = Robolectric.buildActivity(StatusImagePreActivity.class, started).setup().get();
        assertNotNull(((ImageView) preview.findViewById(R.id.iv_zoom)).getDrawable());
        // Save in the preview copies the image into the save folder.
        preview.findViewById(R.id.iv_save).performClick();
        settle();
        assertTrue(new File(SaveDirectory.getDirectory(preview), "a.png").exists());
        assertEquals("Saved to gallery", ShadowToast.getTextOfLatestToast());

        preview.findViewById(R.id.iv_share_whatsapps).performClick();
        Intent share = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        // Share sends the status file's own URI, not the saved copy.
        assertEquals(Uri.fromFile(new File(statuses, "a.png")), share.getParcelableExtra(Intent.EXTRA_STREAM));

        ShadowToast.reset();
        new File(statuses, "a.png").delete();
        // With the source deleted, save shows no toast.
        preview.findViewById(R.id.iv_save).performClick();
        settle();
        assertEquals(0, ShadowToast.shownToastCount());

        // Started without the intent's extras, the preview finishes at once.
        assertTrue(Robolectric.buildActivity(StatusImagePreActivity.class).setup().get().isFinishing());
    }
}
