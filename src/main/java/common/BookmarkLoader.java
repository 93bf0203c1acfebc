/*
 * Reads bookmarks stored as a JSON array of title and URL objects. Through LoadTask it renders
 * them as a plain HTML list written to bookmarks.html in the app's files directory. The task
 * reports the file's URL and then completion to its observer, or an error if the file cannot be
 * written.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.rx.CompleteConsumer;
import app.rx.ItemObserver;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the bookmarks page from the stored bookmarks.
 */
public class BookmarkLoader {
    public static final String PREFS = "bookmarks";

    public final Activity activity;

    public BookmarkLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * The stored bookmarks as title and URL pairs, kept as a JSON array under "bookmarks".
     */
    public static List<String[]> stored(Context context) {
        List<String[]> bookmarks = new ArrayList<>();
        // A missing entry reads as "[]", which yields an empty list.
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("bookmarks", "[]");
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // optString gives an empty string for a missing key, so each entry always has two
                // elements.
                bookmarks.add(new String[]{item.optString("title"), item.optString("url")});
            }
        } catch (JSONException e) {
            // When an element is malformed, the entries read before it are still returned. An
            // unparseable array returns an empty list.
            e.printStackTrace();
        }
        return bookmarks;
    }

    /**
     * Writes bookmarks.html into the app's files and emits its file URL.
     */
    public class LoadTask implements CompleteConsumer<String> {
        @Override
        public void accept(ItemObserver<String> emitter) {
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<title>Bookmarks</title></head><body><ul>");
            for (String[] bookmark : stored(activity)) {
                // Both values are HTML-escaped, so a title such as a<b renders as text rather than
                // markup.
                html.append("<li><a href=\"").append(TextUtils.htmlEncode(bookmark[1])).append("\">")
                        .append(TextUtils.htmlEncode(bookmark[0])).append("</a></li>");
            }
            html.append("</ul></body></html>");
            File page = new File(activity.getFilesDir(), "bookmarks.html");
            try (FileWriter writer = new FileWriter(page)) {
                writer.write(html.toString());
            } catch (IOException e) {
                emitter.onError(e);
                // The method returns before onItem, so a failed write sends only the error.
                return;
            }
            emitter.onItem("file://" + page.getAbsolutePath());
            emitter.onComplete();
        }
    }
}
