package net.synovo.um.android.ui.adapter.sort;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.obnezo.sdk.data.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Filters a list of phone numbers by a search text (in the name shown for the number or in the
 * number's digits) into an ArrayAdapter of numbers, ordered by the given comparator (by name,
 * ContactSorter, when null).
 */
public final class ContactFilter extends Filter {
    private final Context context;
    private final ArrayAdapter<String> adapter;
    private final Comparator<String> sorter;
    private List<String> numbers;
    private Map<String, Contact> contactsByNumber;
    private Map<String, Bundle> bundlesByNumber;

    public ContactFilter(Context context, ArrayAdapter<String> adapter, List<String> numbers,
            Map<String, Contact> contactsByNumber, Map<String, Bundle> bundlesByNumber,
            Comparator<String> sorter) {
        this.context = context;
        this.adapter = adapter;
        this.sorter = sorter;
        setData(numbers, contactsByNumber, bundlesByNumber);
    }

    public synchronized void setData(List<String> numbers, Map<String, Contact> contactsByNumber,
            Map<String, Bundle> bundlesByNumber) {
        this.numbers = numbers != null ? new ArrayList<String>(numbers) : new ArrayList<String>();
        this.contactsByNumber = contactsByNumber;
        this.bundlesByNumber = bundlesByNumber;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        List<String> source;
        Map<String, Contact> contacts;
        Map<String, Bundle> bundles;
        synchronized (this) {
            source = new ArrayList<String>(numbers);
            contacts = contactsByNumber;
            bundles = bundlesByNumber;
        }
        String text = constraint != null ? constraint.toString().trim().toLowerCase(Locale.getDefault()) : "";
        String digits = text.replaceAll("[^0-9]", "");
        List<String> matches = new ArrayList<String>();
        for (String number : source) {
            if (number == null) {
                continue;
            }
            String name = ContactSorter.nameOf(number, contacts, bundles);
            boolean match = text.isEmpty()
                    || (name != null && name.toLowerCase(Locale.getDefault()).contains(text))
                    || (!digits.isEmpty() && number.replaceAll("[^0-9]", "").contains(digits));
            if (match) {
                matches.add(number);
            }
        }
        Collections.sort(matches, sorter != null ? sorter
                : new ContactSorter(context, contacts, bundles, null));
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.setNotifyOnChange(false);
        adapter.clear();
        if (results != null && results.values != null) {
            adapter.addAll((List<String>) results.values);
        }
        adapter.setNotifyOnChange(true);
        adapter.notifyDataSetChanged();
    }
}
