package shorts.videodownloader.shortdownloader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * The tab's search box.
 */
public class SearchView extends AutoCompleteTextView {
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs the suggestion filter again for the given text.
     */
    public void refreshSuggestions(CharSequence text, int keyCode) {
        performFiltering(text, keyCode);
    }
}
