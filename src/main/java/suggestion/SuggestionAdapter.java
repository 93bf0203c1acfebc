/*
 * Fills the search box's dropdown. A Filter builds a fresh list of title-and-URL pairs for the
 * typed text, and publishing swaps that list in and redraws. Bookmarks whose title or URL contains
 * the query, ignoring case, come first in stored order, followed by one row that repeats the
 * query. Picking a row puts its title, the first element, into the field.
 */
package suggestion;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import common.BookmarkLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import shorts.videodownloader.shortdownloader.R;

/**
 * Suggestions for the search box: matching bookmarks, then a row that searches the typed words.
 */
public class SuggestionAdapter extends BaseAdapter implements Filterable {
    public final Activity activity;
    public final boolean incognito;
    public final AutoCompleteTextView searchField;
    // Each suggestion is a title and a URL.
    public List<String[]> suggestions = new ArrayList<>();

    public SuggestionAdapter(Activity activity, boolean incognito, AutoCompleteTextView searchField) {
        this.activity = activity;
        this.incognito = incognito;
        this.searchField = searchField;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return suggestions.get(position)[0];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_suggestion, parent, false);
        ((TextView) row.findViewById(R.id.title)).setText(suggestions.get(position)[0]);
        ((TextView) row.findViewById(R.id.url)).setText(suggestions.get(position)[1]);
        return row;
    }

    @Override
    public Filter getFilter() {
        // A new filter on each call keeps no state between filterings.
        return new SuggestionFilter();
    }

    public class SuggestionFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<String[]> found = new ArrayList<>();
            // A null or blank query gives an empty list, which empties the dropdown.
            String query = constraint == null ? "" : constraint.toString().trim();
            if (!query.isEmpty()) {
                String lower = query.toLowerCase(Locale.ROOT);
                // Filter runs performFiltering on a background thread, so the bookmarks are read
                // off the UI thread.
                for (String[] bookmark : BookmarkLoader.stored(activity)) {
                    if (bookmark[0].toLowerCase(Locale.ROOT).contains(lower) || bookmark[1].toLowerCase(Locale.ROOT).contains(lower)) {
                        found.add(bookmark);
                    }
                }
                // The last row's title is the raw query and its second text is the suggestion
                // label plus the quoted query; e.g. "cats" gives a row titled "cats".
                found.add(new String[]{query, activity.getString(R.string.suggestion) + " \"" + query + "\""});
            }
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter calls publishResults on the UI thread, so the list is replaced and the views
            // notified there.
            suggestions = (List<String[]>) results.values;
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // getItem hands over only the title string, so this cast is what the field receives
            // when a row is picked.
            return (String) resultValue;
        }
    }
}
