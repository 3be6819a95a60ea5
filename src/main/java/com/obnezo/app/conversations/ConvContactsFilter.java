/*
 * Narrows the contact list to items whose display name matches a pattern built from the typed
 * text, or whose normalized numbers contain that text with punctuation and whitespace removed.
 * performFiltering works on Filter's background thread over the list given at construction.
 * publishResults then replaces the adapter's contents on the main thread and reports the match
 * count to the listener.
 */
package com.obnezo.app.conversations;

import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.obnezo.app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * This class is responsible for filtering search items based on the prefix.
 */
public class ConvContactsFilter extends Filter {
    private ArrayAdapter adapter;
    private List<ConvContactsItem> srcList;
    private ConvContactsFilterListener listener;

    public ConvContactsFilter(ArrayAdapter adapter, List<ConvContactsItem> srcList,
                              ConvContactsFilterListener activity) {
        this.adapter = adapter;
        this.srcList = srcList;
        this.listener = activity;
    }

    @Override
    protected void publishResults(CharSequence search, FilterResults result) {
        // The adapter is cleared first, so a search with no matches leaves an empty list.
        adapter.clear();

        if (result != null && result.count > 0) {
            List<ConvContactsItem> newValues = (List<ConvContactsItem>)result.values;
            adapter.addAll(newValues);
        }

        if (listener != null) {
            int nrMatches = (result == null) ? 0 : result.count;
            // The listener is told before the adapter redraws, so the empty label and the list
            // change together.
            listener.onFilterResult(search.toString(), nrMatches);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        ArrayList<ConvContactsItem> values = new ArrayList<ConvContactsItem>();
        FilterResults results = new FilterResults();

        if (prefix == null) {
            // A null prefix yields zero results rather than the whole list.
            results.count = 0;
            return results;
        }

        Pattern normNamePattern = AppUtils.createNameSearchPattern(prefix.toString());
        // Example: a search of "(06) 12-34" gives the number key "061234", since brackets, hyphens
        // and spaces are removed.
        String normNumber = prefix.toString().replaceAll("\\p{P}|\\s+", "");

        for (ConvContactsItem item : srcList) {
            // The address book contact is checked first, then the Presto contact.
            if ((item.addrBookContact != null &&
                    normNamePattern.matcher(item.addrBookContact.getDisplayName()).find()) ||
                    (!TextUtils.isEmpty(normNumber) && item.containsNormalizedNumber(normNumber))) {
                values.add(item);
            } else if (item.prestoContact != null &&
                    (normNamePattern.matcher(item.prestoContact.getDisplayName()).find() ||
                            (!TextUtils.isEmpty(normNumber) && item.containsNormalizedNumber(normNumber)))) {
                values.add(item);
            }
        }

        results.count = values.size();
        results.values = values;

        return results;
    }
}
