/*
 * Robolectric tests that launch MainActivity and check what its BrowserTab shows, loads and
 * starts: the home grid under different locales and switches, the help overlay, the search box and
 * suggestions, grid cells, settings applied to the WebView, the home page, long-press menus,
 * swipes and flings, downloads, Back and the lifecycle. Preferences are written with put() before
 * launch(), because each launch() builds a new activity that reads them at startup. A test that
 * changes a switch partway through calls launch() again to see the effect. Results are read back
 * mostly from the ShadowWebView (last loaded URL, headers, clients) and from the intents the
 * shadow activity recorded.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListAdapter;

import app.rx.Schedulers;

import bridge.GateItem;

import com.bridania.statussaver.activity.StatusSaverActivity;
import com.drojian.zjdownloadercommon.view.ZjMoreAppsActivity;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import shorts.videodownloader.shortdownloader.R;
import shorts.videodownloader.shortdownloader.self.activity.PrivateTipsActivity;
import shorts.videodownloader.shortdownloader.view.BrowserTab;

@RunWith(RobolectricTestRunner.class)
public class BrowserTabTest {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Writes one value with commit(), so it is stored before the next launch() reads it. The
     * setter is chosen by type: String, then Integer, and anything else is cast to Boolean. A Long
     * would therefore throw ClassCastException, and null would throw NullPointerException when
     * unboxed. Switches are stored as the strings "0" or "1", while settings use ints and
     * booleans.
     */
    static void put(String prefs, String key, Object value) {
        if (value instanceof String) {
            app().getSharedPreferences(prefs, 0).edit().putString(key, (String) value).commit();
        } else if (value instanceof Integer) {
            app().getSharedPreferences(prefs, 0).edit().putInt(key, (Integer) value).commit();
        } else {
            app().getSharedPreferences(prefs, 0).edit().putBoolean(key, (Boolean) value).commit();
        }
    }

    /**
     * setup() runs create, start, resume and visible. Each call builds a separate activity, so
     * views read before a later put() keep the old state.
     */
    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The shadow records the URLs loaded, the extra headers and the clients that were set, so
     * tests can read back what the tab asked the WebView to do.
     */
    static ShadowWebView web(MainActivity activity) {
        return shadowOf(activity.tab.webView);
    }

    /**
     * The labels come back in homeItems order, and that order is the position click() passes to
     * the grid.
     */
    static List<String> names(BrowserTab tab) {
        List<String> names = new ArrayList<>();
        for (GateItem item : tab.homeItems) {
            names.add(item.name);
        }
        return names;
    }

    /**
     * If no cell has that label, indexOf gives -1 and -1 is passed as the clicked position.
     */
    static void click(BrowserTab tab, String name) {
        tab.websiteGrid.performItemClick(null, names(tab).indexOf(name), 0);
    }

    /**
     * Returns only after a task handed to Schedulers.io().execute has run, because await() blocks
     * until countDown() is called. It then idles the main looper 20 times, 30 ms apart, giving
     * main-thread work about 600 ms to arrive and run.
     */
    static void settle() throws Exception {
        CountDownLatch io = new CountDownLatch(1);
        Schedulers.io().execute(io::countDown);
        io.await();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theHomeGridDependsOnTheCountry() {
        // Without a locale qualifier, the grid expects eight cells ending in Family apps. Storing
        // "0" under is_enable_family_apps removes that cell on the next launch.
        assertEquals(List.of("Google", "Yahoo", "Amazon", "Pinterest", "Bing", "Vimeo", "Dailymotion", "Family apps"), names(launch().tab));
        put("switches", "is_enable_family_apps", "0");
        assertEquals(List.of("Google", "Yahoo", "Amazon", "Pinterest", "Bing", "Vimeo", "Dailymotion"), names(launch().tab));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void outsideTheUsTheGridShowsTheVideoSitesUnlessTheSwitchSaysUs() {
        MainActivity activity = launch();
        assertEquals(List.of("Facebook", "Instagram", "Vimeo", "Dailymotion", "Twitter", "WhatsApp", "Family apps"), names(activity.tab));
        // The adapter count matches the seven labels, so the grid shows every homeItems entry.
        assertEquals(7, activity.tab.websiteGrid.getAdapter().getCount());
        // Setting is_united_states to "1" brings back the list that starts with Google, even under
        // the German locale.
        put("switches", "is_united_states", "1");
        assertEquals("Google", names(launch().tab).get(0));
    }

    @Test
    public void theHelpOverlayOpensTheTipsOnceAndStaysHidden() {
        MainActivity activity = launch();
        // The overlay shows on first launch. Clicking it starts the tips screen and hides the
        // overlay. A fresh launch afterwards also starts with it hidden, so the dismissal outlives
        // the activity.
        assertEquals(View.VISIBLE, activity.tab.helpLayout.getVisibility());
        activity.tab.helpLayout.performClick();
        assertEquals(PrivateTipsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, activity.tab.helpLayout.getVisibility());
        assertEquals(View.GONE, launch().tab.helpLayout.getVisibility());
    }

    @Test
    public void theSearchBoxLoadsAddressesAndSearchesWords() {
        MainActivity activity = launch();
        activity.tab.searchView.setText("example.com");
        activity.tab.searchView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("https://example.com", web(activity).getLastLoadedUrl());
        assertEquals("", activity.tab.searchView.getText().toString());
        activity.tab.searchView.setText("funny cats");
        activity.tab.searchView.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://www.google.com/search?q=funny+cats", web(activity).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void siteCellsLoadOrOpenTheirScreens() throws Exception {
        // The wallpaper switch adds a Wallpaper cell, which is absent from the German list checked
        // in the test above.
        put("switches", "is_enable_wallpaper", "1");
        MainActivity activity = launch();
        click(activity.tab, "Vimeo");
        assertEquals("https://vimeo.com/", web(activity).getLastLoadedUrl());
        click(activity.tab, "Wallpaper");
        String wallpapers = web(activity).getLastLoadedUrl();
        // The wallpaper cell loads a bundled asset page whose lang parameter is the locale's
        // language, here "de".
        assertEquals("file:///android_asset/grid/list.html?lang=de", wallpapers);
        // Keeps the part between the asset prefix and "?", giving "grid/list.html", so the test
        // can open that asset and check its heading.
        String asset = wallpapers.substring("file:///android_asset/".length(), wallpapers.indexOf('?'));
        try (InputStream page = activity.getAssets().open(asset)) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("<h1>Wallpapers</h1>"));
        }
        click(activity.tab, "WhatsApp");
        Intent saver = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatusSaverActivity.class.getName(), saver.getComponent().getClassName());
        // The chat cell starts the status-saver screen with both the dark and showHelp extras set
        // to true.
        assertTrue(saver.getBooleanExtra("dark", false) && saver.getBooleanExtra("showHelp", false));
        click(activity.tab, "Family apps");
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZjMoreAppsActivity.class.getName(), more.getComponent().getClassName());
        // The more-apps screen receives the cell's own label as its title.
        assertEquals("Family apps", more.getStringExtra("more_app_title"));
    }

    @Test
    public void suggestionsShowWhileTypingAndLoadWhenPicked() throws Exception {
        // One bookmark is stored as JSON under the key "bookmarks" in the "bookmarks" preferences
        // file.
        put("bookmarks", "bookmarks", "[{\"title\":\"Example\",\"url\":\"https://example.com/\"}]");
        MainActivity activity = launch();
        // After settling, two rows are expected: the matching bookmark first, then a search for
        // the typed text.
        activity.tab.searchView.refreshSuggestions("exa", 0);
        settle();
        ListAdapter rows = activity.tab.searchView.getAdapter();
        assertEquals(2, rows.getCount());
        View bookmark = rows.getView(0, null, null);
        View search = rows.getView(1, null, null);
        // The listener is called with a null parent view, so it has to work from the row view and
        // position alone. Row 0 loads the bookmark's URL and row 1 searches for "exa".
        activity.tab.searchView.getOnItemClickListener().onItemClick(null, bookmark, 0, 0);
        assertEquals("https://example.com/", web(activity).getLastLoadedUrl());
        activity.tab.searchView.getOnItemClickListener().onItemClick(null, search, 1, 1);
        assertEquals("https://www.google.com/search?q=exa", web(activity).getLastLoadedUrl());
    }

    @Test
    public void settingsTakeEffectOnTheTab() {
        put("settings", "doNotTrack", true);
        put("settings", "agentchoose", 2);
        put("settings", "textsize", 0);
        put("settings", "java", false);
        put("settings", "renderMode", 1);
        put("settings", "home", "https://example.org/");
        MainActivity activity = launch();
        WebView webView = activity.tab.webView;
        // The do-not-track setting is expected to send the header DNT: 1 with the first page load.
        assertEquals("1", web(activity).getLastAdditionalHttpHeaders().get("DNT"));
        // agentchoose 2 gives a user agent containing "X11; Linux". textsize 0 gives 200% text
        // zoom. java false turns JavaScript off.
        assertTrue(webView.getSettings().getUserAgentString().contains("X11; Linux"));
        assertEquals(200, webView.getSettings().getTextZoom());
        assertFalse(webView.getSettings().getJavaScriptEnabled());
        // renderMode 1 turns on the colour filter and puts the WebView on a hardware layer. The
        // stored home URL is loaded at startup.
        assertTrue(activity.tab.isColorFilterActive);
        assertEquals(View.LAYER_TYPE_HARDWARE, webView.getLayerType());
        assertEquals("https://example.org/", web(activity).getLastLoadedUrl());
        // Modes 2 and 4 both leave isColorFilterActive false but still set a filter on colorPaint.
        // Mode 0 removes the filter.
        for (int mode : new int[]{2, 4}) {
            activity.tab.applyRenderMode(mode);
            assertFalse(activity.tab.isColorFilterActive);
            assertNotNull(activity.tab.colorPaint.getColorFilter());
        }
        activity.tab.applyRenderMode(0);
        assertNull(activity.tab.colorPaint.getColorFilter());
    }

    @Test
    public void homePagesBlankAddressOrBookmarks() throws Exception {
        // With no home setting, the first page loaded is about:blank.
        assertEquals("about:blank", web(launch()).getLastLoadedUrl());
        put("bookmarks", "bookmarks", "[{\"title\":\"Kittens\",\"url\":\"https://kittens.example/\"}]");
        // A home of about:bookmarks is expected to load a generated bookmarks.html file from disk,
        // with one link per bookmark.
        put("settings", "home", "about:bookmarks");
        MainActivity activity = launch();
        settle();
        String page = web(activity).getLastLoadedUrl();
        assertTrue(page, page.startsWith("file://") && page.endsWith("bookmarks.html"));
        String html = new String(Files.readAllBytes(Paths.get(page.substring("file://".length()))));
        assertTrue(html.contains("<a href=\"https://kittens.example/\">Kittens</a>"));
    }

    /**
     * Sets the hit-test result the WebView will report, then calls handleMessage directly with a
     * "url" entry in the message data, so no looper is involved. It returns the item labels of the
     * latest dialog. If the handler shows no dialog, an earlier dialog or null is read instead.
     */
    static List<String> longPress(MainActivity activity, String url, int hitType, String extra) {
        web(activity).setHitTestResult(ShadowWebView.createHitTestResult(hitType, extra));
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        data.putString("url", url);
        msg.setData(data);
        activity.tab.messageHandler.handleMessage(msg);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<String> items = new ArrayList<>();
        for (CharSequence item : shadowOf(dialog).getItems()) {
            items.add(item.toString());
        }
        return items;
    }

    @Test
    public void longPressesReachTheHistoryController() {
        MainActivity activity = launch();
        activity.tab.loadUrl("https://example.com/");
        // A link press offers Open and Copy link, and item 0 loads the link.
        assertEquals(List.of("Open", "Copy link"), longPress(activity, "https://example.com/a", WebView.HitTestResult.SRC_ANCHOR_TYPE, null));
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        assertEquals("https://example.com/a", web(activity).getLastLoadedUrl());
        // An image press, with a null url and the image address as the hit-test extra, adds
        // Download image. Item 2 enqueues one DownloadManager request.
        assertEquals(List.of("Open", "Copy link", "Download image"), longPress(activity, null, WebView.HitTestResult.IMAGE_TYPE, "https://example.com/cat.png"));
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(2);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        activity.tab.loadUrl("file:///data/downloads.html");
        // On the downloads page, a press with hit type 0 (UNKNOWN_TYPE) offers only Show
        // downloads.
        assertEquals(List.of("Show downloads"), longPress(activity, "https://example.com/file", 0, null));
    }

    /**
     * Sends a down event at fromY and an up event at toY 500 ms later, both at x 10, with no move
     * events in between.
     */
    static void touch(MainActivity activity, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        View webView = activity.tab.webView;
        webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        webView.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void swipesMoveTheBarsAndLoadingShowsWhilePagesLoad() {
        MainActivity activity = launch();
        View bar = activity.tab.rootView.findViewById(R.id.ll_search);
        // A finger moving up (y 400 to 100) hides the search bar, and moving down shows it again.
        touch(activity, 400, 100);
        assertEquals(View.GONE, bar.getVisibility());
        touch(activity, 100, 400);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // GestureListener is an inner class, so it is created on the tab instance. The events
        // passed are null, so this path relies on the vertical velocity alone: negative hides the
        // bar, positive shows it.
        BrowserTab.GestureListener gestures = activity.tab.new GestureListener();
        gestures.onFling(null, null, 0, -BrowserTab.maxFlingVelocity);
        assertEquals(View.GONE, bar.getVisibility());
        gestures.onFling(null, null, 0, BrowserTab.maxFlingVelocity);
        assertEquals(View.VISIBLE, bar.getVisibility());
        activity.tab.loadUrl("https://example.com/");
        // A load shows the activity's progress bar, and onPageFinished from the registered client
        // hides it.
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        web(activity).getWebViewClient().onPageFinished(activity.tab.webView, "https://example.com/");
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void pageDownloadsGoToTheDownloadManager() {
        MainActivity activity = launch();
        // The arguments are url, user agent, a null content disposition, MIME type and length 100.
        // The request title is expected to be the last path segment, "clip.mp4".
        web(activity).getDownloadListener().onDownloadStart("https://example.com/clip.mp4", "UA", null, "video/mp4", 100);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("clip.mp4", shadowOf(shadowOf(downloads).getRequest(0)).getTitle());
    }

    @Test
    public void backStepsBackThenLeavesAndTheLifecycleReachesTheWebView() {
        // The controller is kept so the lifecycle can be driven after the Back checks.
        var controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        web(activity).getWebChromeClient().onReceivedTitle(activity.tab.webView, "Example Page");
        assertEquals("Example Page", activity.tab.getTitle());
        // The received title becomes the tab title, and a favicon is returned even though no icon
        // was received.
        assertNotNull(activity.tab.getFavicon());
        // While the page can go back, Back calls goBack once and the activity stays open. Once it
        // cannot, Back finishes the activity.
        web(activity).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web(activity).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The shadow is held in a local so the checks after destroy() don't have to read
        // activity.tab again.
        ShadowWebView webView = web(activity);
        controller.pause();
        assertTrue(webView.wasOnPauseCalled());
        controller.resume();
        assertTrue(webView.wasOnResumeCalled());
        controller.pause().stop().destroy();
        assertTrue(webView.wasDestroyCalled());
    }
}
