/*
 * Shows a dialog titled with a URL that lists actions, then runs the chosen one. Each entry point
 * maps to offer with a fixed set of labels; only openLinkInNewTab adds the image download and
 * passes its WebView along. openDownloads instead shows a single item that opens the system's
 * download list.
 */
package history;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import browser.BrowserCallbacks;

import download.DownloadHandler;

import main.MainActivity;

import settings.SettingsStore;

/**
 * What a long press on a link, an image or one of the app's own pages offers.
 */
public class HistoryController {
    public SettingsStore settings;

    public static final String OPEN = "Open";
    public static final String COPY = "Copy link";
    public static final String DOWNLOAD = "Download image";

    public void openLink(Activity activity, BrowserCallbacks callbacks, String url) {
        offer(activity, url, null, OPEN, COPY);
    }

    public void openLinkInNewTab(Activity activity, BrowserCallbacks callbacks, String url, WebView webView) {
        offer(activity, url, webView, OPEN, COPY, DOWNLOAD);
    }

    public void openHistory(Activity activity, BrowserCallbacks callbacks, String url) {
        offer(activity, url, null, OPEN, COPY);
    }

    public void openBookmarks(Activity activity, BrowserCallbacks callbacks, String url) {
        offer(activity, url, null, OPEN, COPY);
    }

    /**
     * Offers the system's list of downloads.
     */
    public void openDownloads(Activity activity, BrowserCallbacks callbacks) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"Show downloads"}, (dialog, which) ->
                        activity.startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)))
                .show();
    }

    /**
     * The choice is dispatched by label text, not index, so labels must stay distinct and equal to
     * the constants. Any label other than OPEN or COPY falls to the download branch, which needs a
     * non-null webView for its user agent.
     */
    public void offer(Activity activity, String url, WebView webView, String... actions) {
        new AlertDialog.Builder(activity)
                .setTitle(url)
                .setItems(actions, (dialog, which) -> {
                    switch (actions[which]) {
                        case OPEN:
                            // Opening needs the host to be MainActivity; from any other activity
                            // the choice just closes the dialog.
                            if (activity instanceof MainActivity) {
                                ((MainActivity) activity).tab.loadUrl(url);
                            }
                            break;
                        case COPY:
                            // The clip is labelled "url" and holds the raw address as plain text.
                            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
                            break;
                        default:
                            // The download is started with the page's user agent, no content
                            // disposition, an image MIME type and a length of 0.
                            new DownloadHandler(activity, webView).onDownloadStart(url,
                                    webView.getSettings().getUserAgentString(), null, "image/*", 0);
                            break;
                    }
                })
                .show();
    }
}
