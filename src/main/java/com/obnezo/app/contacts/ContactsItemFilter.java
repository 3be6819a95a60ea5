/*
 * Filters a fixed list of ContactsItems by display name or phone number and replaces the adapter's
 * contents with the matches. Matching runs in performFiltering, then publishResults fills the
 * adapter and reports the text and count to the listener.
 */
package com.obnezo.app.contacts;

import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.obnezo.app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ContactsItemFilter extends Filter {
    private ArrayAdapter adapter;
    private List<ContactsItem> srcList;
    private ContactsFilterListener listener;

    public ContactsItemFilter(ArrayAdapter adapter, List<ContactsItem> srcList, ContactsFilterListener listener) {
        this.adapter = adapter;
        this.srcList = srcList;
        this.listener = listener;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Cleared first, so no match or a null constraint leaves the list empty.
        adapter.clear();
        if (results != null && results.count > 0) {
            List<ContactsItem> filtered = (List<ContactsItem>) results.values;
            adapter.addAll(filtered);
        }

        if (listener != null) {
             listener.onFilterResult(constraint.toString(), (results == null ? 0 : results.count));
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();

        if (constraint == null) {
            // values stays null here, so publishResults adds nothing.
            filterResults.count = 0;
        } else {
            List<ContactsItem> filteredList = new ArrayList<ContactsItem>();
            Pattern pattern = AppUtils.createNameSearchPattern(constraint.toString());
            // Punctuation and whitespace are stripped for number matching, for example "(555)
            // 12-34" becomes "5551234"; text such as " - " becomes empty, and the number test is
            // skipped.
            String number = constraint.toString().replaceAll("\\p{P}|\\s+", "");

            ContactsItem contactsItem;
            // Scans the list captured at construction, not the adapter's current contents.
            for (int i = 0; i < srcList.size(); i++) {
                contactsItem = srcList.get(i);
                if (pattern.matcher(contactsItem.contact.getDisplayName()).find() ||
                        !TextUtils.isEmpty(number) && contactsItem.contact.containsNumber(number)) {
                    filteredList.add(contactsItem);
                }
            }

            filterResults.values = filteredList;
            filterResults.count = filteredList.size();
        }

        return filterResults;
    }
}
