package net.synovo.um.android.ui.adapter.sort;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows in an ArrayAdapter of lines only the lines holding a text (all lines for an empty text),
 * case-insensitively, and scrolls the list to the last line shown (the log viewer's filter).
 */
public final class ListFilter {
    private final ArrayAdapter<String> adapter;
    private final ListView listView;
    private List<String> items;

    public ListFilter(ArrayAdapter<String> adapter, List<String> items, ListView listView) {
        this.adapter = adapter;
        this.listView = listView;
        setItems(items);
    }

    public synchronized void setItems(List<String> items) {
        this.items = items != null ? new ArrayList<String>(items) : new ArrayList<String>();
    }

    public synchronized void filter(String text) {
        String needle = text != null ? text.trim().toLowerCase(Locale.getDefault()) : "";
        List<String> shown = new ArrayList<String>();
        for (String line : items) {
            if (line != null && (needle.isEmpty() || line.toLowerCase(Locale.getDefault()).contains(needle))) {
                shown.add(line);
            }
        }
        if (adapter != null) {
            adapter.setNotifyOnChange(false);
            adapter.clear();
            adapter.addAll(shown);
            adapter.notifyDataSetChanged();
        }
        if (listView != null && !shown.isEmpty()) {
            listView.setSelection(shown.size() - 1);
        }
    }
}
