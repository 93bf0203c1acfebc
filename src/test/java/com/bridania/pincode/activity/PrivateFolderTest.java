/*
 * Robolectric tests for a PIN-protected private folder. They cover setting and checking a PIN,
 * entering a recovery email twice, and back navigation between screens. They also cover the media
 * list that moves chosen videos or images into a private directory and records them in a database.
 * Helpers build activities with extras, type into a field and press its button, create empty media
 * files on external storage, and confirm the lock dialog.
 */
package com.bridania.pincode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import db.VideoDatabase;

import helpers.AppConfig;
import helpers.LockHelper;

import java.io.File;
import java.io.FileOutputStream;

import model.SimpleVideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import screens.EmailInputFragment;
import screens.EmailSetupFragment;
import screens.PinCodeInputFragment;
import screens.ReEmailInputFragment;

import shorts.videodownloader.shortdownloader.R;

@RunWith(RobolectricTestRunner.class)
public class PrivateFolderTest {
    /**
     * Takes the activity through create, start and resume, so its first fragment is already
     * showing.
     */
    static PinCodeActivity pin(Intent intent) {
        return Robolectric.buildActivity(PinCodeActivity.class, intent).setup().get();
    }

    /**
     * Returns the fragment now filling the body container; tests use it to see which screen is
     * showing.
     */
    static Object body(PinCodeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.body);
    }

    /**
     * Sets one field's text and clicks one button inside a fragment's view, as a user entry would.
     */
    static void enter(View root, int input, int button, String text) {
        ((EditText) root.findViewById(input)).setText(text);
        root.findViewById(button).performClick();
    }

    /**
     * Creates an empty file under external storage, making the parent folders first; the tests
     * only need the file to exist.
     */
    static File media(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        return file;
    }

    /**
     * mediaType 0 lists videos and 1 lists images, as the list test shows.
     */
    static SelectVideoActivity select(int mediaType) {
        Intent intent = new Intent().putExtra("mediaType", mediaType);
        return Robolectric.buildActivity(SelectVideoActivity.class, intent).setup().get();
    }

    static void lockSelected(SelectVideoActivity activity) throws InterruptedException {
        // Menu item 2 is the done action. It opens a confirmation dialog, whose positive button
        // starts the lock.
        activity.onOptionsItemSelected(new RoboMenuItem(2));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The lock finishes asynchronously. This polls up to 200 times, 20 ms apart (about four
        // seconds), idling the main looper until the activity finishes.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aPinIsSetThenChecked() {
        PinCodeActivity first = pin(new Intent());
        PinCodeInputFragment setPin = (PinCodeInputFragment) body(first);
        // With no PIN stored, the screen opens in mode 2, which sets a new PIN.
        assertEquals(2, setPin.actionType);
        // A two-digit PIN is rejected with the error shown. Four digits are stored and close the
        // screen.
        enter(setPin.getView(), R.id.pin_input, R.id.pin_confirm, "12");
        assertEquals(View.VISIBLE, setPin.getView().findViewById(R.id.pin_error).getVisibility());
        enter(setPin.getView(), R.id.pin_input, R.id.pin_confirm, "1234");
        assertEquals("1234", AppConfig.get(first).pinCode);
        assertTrue(first.isFinishing());

        PinCodeActivity check = pin(new Intent());
        PinCodeInputFragment enterPin = (PinCodeInputFragment) body(check);
        // With a PIN stored, the same fragment opens in check mode 0.
        assertEquals(0, enterPin.actionType);
        // A wrong PIN shows the error and keeps the activity open; the right one returns RESULT_OK
        // and finishes.
        enter(enterPin.getView(), R.id.pin_input, R.id.pin_confirm, "9999");
        assertEquals(View.VISIBLE, enterPin.getView().findViewById(R.id.pin_error).getVisibility());
        assertFalse(check.isFinishing());
        enter(enterPin.getView(), R.id.pin_input, R.id.pin_confirm, "1234");
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertTrue(check.isFinishing());

        // The bSetEmailSuc extra opens the email setup screen instead of the PIN screen.
        assertTrue(body(pin(new Intent().putExtra("bSetEmailSuc", true))) instanceof EmailSetupFragment);
    }

    @Test
    public void theEmailIsEnteredTwiceAndBackStepsBack() {
        PinCodeActivity activity = pin(new Intent().putExtra("bSetEmailSuc", true));
        EmailSetupFragment setup = (EmailSetupFragment) body(activity);
        // The setup fragment holds both steps: the first entry and the repeat entry.
        EmailInputFragment first = setup.emailInputFragment;
        ReEmailInputFragment again = setup.reEmailInputFragment;
        enter(first.getView(), R.id.email_input, R.id.email_next, "me@example.com");
        // After the first entry, the repeat fragment is added with actionType 1.
        assertEquals(1, again.actionType);
        assertTrue(again.isAdded());

        // Back from the repeat step returns to the first step, resets the repeat's actionType to 0
        // and keeps the activity open.
        activity.onBackPressed();
        assertTrue(first.isAdded());
        assertEquals(0, again.actionType);
        assertFalse(activity.isFinishing());

        enter(first.getView(), R.id.email_input, R.id.email_next, "me@example.com");
        enter(again.getView(), R.id.email_input, R.id.email_next, "you@example.com");
        // A mismatching repeat shows the error and stores nothing, so the stored email stays
        // empty.
        assertEquals(View.VISIBLE, again.getView().findViewById(R.id.email_error).getVisibility());
        assertEquals("", AppConfig.get(activity).email);
        // A matching repeat stores the address and finishes the activity.
        enter(again.getView(), R.id.email_input, R.id.email_next, "me@example.com");
        assertEquals("me@example.com", AppConfig.get(activity).email);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesFromTheFirstScreenAndStepsThroughTheEmailScreen() {
        PinCodeActivity first = pin(new Intent());
        // Back on the first screen finishes the activity.
        first.onBackPressed();
        assertTrue(first.isFinishing());

        PinCodeActivity activity = pin(new Intent());
        // Shows a mode-1 PIN fragment on top. Back from it moves to the email setup screen,
        // leaving one back stack entry.
        PinCodeActivity.showFragment(activity.getSupportFragmentManager(), PinCodeInputFragment.newInstance(1), false);
        activity.onBackPressed();
        assertTrue(body(activity) instanceof EmailSetupFragment);
        assertEquals(1, activity.getSupportFragmentManager().mBackStack.size());
        assertFalse(activity.isFinishing());
        // A second back from the email screen finishes the activity, even with that entry left.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theListShowsVideosOrImagesAndReusesStoredRecords() throws Exception {
        // With no media files, the list is empty and its empty view is visible.
        ListView empty = select(0).findViewById(R.id.list_view);
        assertEquals(0, empty.getCount());
        assertEquals(View.VISIBLE, empty.getEmptyView().getVisibility());

        File video = media("Movies/clip.mp4");
        media("DCIM/photo.jpg");
        // A stored record for the video, marked LOCKED, must be reused by the list instead of a
        // new record.
        SimpleVideoInfo stored = new SimpleVideoInfo();
        stored.fileName = "clip.mp4";
        stored.parentPath = video.getParent();
        stored.detailType = "LOCKED";
        VideoDatabase.getInstance().save(RuntimeEnvironment.getApplication(), stored);

        SelectVideoActivity videos = select(0);
        // Only the video appears in video mode, and it carries the stored detailType.
        assertEquals(1, videos.videos.size());
        assertEquals("LOCKED", videos.videos.get(0).detailType);
        SelectVideoActivity images = select(1);
        assertEquals("photo.jpg", images.videos.get(0).fileName);
        // The image has no stored record, so it gets fileType 3 and the default NORMAL detailType.
        assertEquals(3, images.videos.get(0).fileType);
        assertEquals("NORMAL", images.videos.get(0).detailType);
    }

    @Test
    public void selectMarksAllOrNoneAndRowsToggle() throws Exception {
        media("Movies/a.mp4");
        media("Movies/b.mp4");
        SelectVideoActivity activity = select(0);
        // Menu item 1 toggles select-all, and the toolbar title shows the marked count: 2, then 0.
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        assertEquals("2 SELECTED", activity.toolbar.getTitle().toString());
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        assertEquals("0 SELECTED", activity.toolbar.getTitle().toString());
        // Clicking one row view toggles just that row.
        activity.adapter.getView(1, null, null).performClick();
        assertTrue(activity.videos.get(1).selected);
        assertEquals("1 SELECTED", activity.toolbar.getTitle().toString());
    }

    @Test
    public void doneLocksTheMarkedFilesAfterConfirming() throws Exception {
        File video = media("Movies/a.mp4");
        SelectVideoActivity activity = select(0);
        // Done with nothing marked only shows a toast and opens no dialog.
        activity.onOptionsItemSelected(new RoboMenuItem(2));
        assertEquals("Please select one", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestDialog());

        activity.onOptionsItemSelected(new RoboMenuItem(1));
        lockSelected(activity);
        assertTrue(activity.isFinishing());
        // Locking moves the file: the original is gone, a file with the same name is in the
        // private folder, and a record is saved.
        assertFalse(video.exists());
        assertTrue(new File(LockHelper.getPrivateDir(activity), "a.mp4").exists());
        assertNotNull(VideoDatabase.getInstance().findByName(activity, "a.mp4"));
        assertEquals("Locked. The files are in your private folder.", ShadowToast.getTextOfLatestToast());

        // A file that can no longer be moved is reported, not shown as locked.
        File gone = media("Movies/b.mp4");
        SelectVideoActivity again = select(0);
        again.onOptionsItemSelected(new RoboMenuItem(1));
        // Deleting the file after it is marked makes the move fail, which gives the
        // partial-failure toast instead of the success one.
        gone.delete();
        lockSelected(again);
        assertEquals("Some files could not be locked.", ShadowToast.getTextOfLatestToast());
    }
}
