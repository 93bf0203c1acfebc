// Stand-in for the support library's obfuscated string helper: a StringBuilder seeded with the text.
package android.support.v4.media;

public class b_2 {
    public static StringBuilder a(String text) {
        return new StringBuilder(text);
    }
}
