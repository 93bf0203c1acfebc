package common;

import android.util.Patterns;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Turns what the user typed into an address to load.
 */
public class UrlUtils {
    /**
     * An address loads as it is (https:// added when it has no scheme); other text becomes a
     * search, formatted into searchFormat when canSearch is true.
     */
    public static String toUrl(String text, boolean canSearch, String searchFormat) {
        String trimmed = text.trim();
        boolean hasScheme = trimmed.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*") && !trimmed.contains(" ");
        if (hasScheme && (trimmed.contains("://") || trimmed.startsWith("about:"))) {
            return trimmed;
        }
        if (!trimmed.contains(" ") && Patterns.WEB_URL.matcher(trimmed).matches()) {
            return "https://" + trimmed;
        }
        return canSearch ? String.format(searchFormat, URLEncoder.encode(trimmed, StandardCharsets.UTF_8)) : trimmed;
    }

    /**
     * The app's own pages: about: pages and the history, bookmarks and downloads pages it writes.
     */
    public static boolean isInternalUrl(String url) {
        return url.startsWith("about:") || (url.startsWith("file://")
                && (url.endsWith("history.html") || url.endsWith("bookmarks.html") || url.endsWith("downloads.html")));
    }
}
