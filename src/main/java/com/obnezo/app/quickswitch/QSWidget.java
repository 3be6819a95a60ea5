package com.obnezo.app.quickswitch;

import ui.recycler.item.animation.ReadUpToItemAnimator;

import android.app.Activity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.obnezo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the quick-switch RecyclerView. It owns the item list shared with the adapter, the layout
 * manager and the drop-target listener.
 */
public class QSWidget {

    public static final String TAG = "app_" + QSWidget.class.getSimpleName();

    private List<QSItem> items;
    private DragEventListener dragListener;
    private RecyclerView listView;
    private QSItemAdapter adapter;
    private CenterLinearLayoutManager layoutManager;

    public QSWidget(Activity activity, RecyclerView listView, QSEventListener listener, boolean draggingEnabled) {
        this.listView = listView;

        // This same instance is passed to the adapter, so reads here see the adapter's changes,
        // including the helper item.
        items = new ArrayList<>();

        // set up listView
        layoutManager = new CenterLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setChildSize((int) activity.getResources().getDimension(R.dimen.qs_item_size));
        adapter = new QSItemAdapter(activity, items, listener, draggingEnabled);
        listView.setAdapter(adapter);
        listView.setLayoutManager(layoutManager);
        listView.setItemAnimator(new ReadUpToItemAnimator());

        // setup drag&drop listener
        dragListener = new DragEventListener(listener);
    }

    /**
     * Registered views receive quick-switch drags through dragListener.
     */
    public void registerView(View view) {
        view.setOnDragListener(dragListener);
    }

    public void unregisterView(View view) {
        view.setOnDragListener(null);
    }

    /**
     * The adapter reference is cleared here, so the widget is not used after destroy.
     */
    public void destroy() {
        adapter.destroy();
        adapter = null;
    }

    public void setVisible(boolean visible) {
        listView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sums the shared list, which also holds the helper item.
     */
    public int getUnreadCount() {
        int count = 0;
        for (QSItem qsi : items) {
            count += qsi.unread;
        }
        return count;
    }

    /**
     * Each addItem re-sorts and skips duplicate ids. One full refresh runs at the end.
     */
    public void setItems(List<QSItem> items) {
        adapter.clear();
        for (QSItem i : items) {
            adapter.addItem(i);
        }
        adapter.notifyDataSetChanged();
    }

    public boolean containsItem(String id) {
        return adapter.containsItem(id);
    }

    public QSItem getItem(String id) {
        return adapter.getItem(id);
    }

    public void addItem(QSItem item) {
        int index = adapter.addItem(item);
        if (index != -1) {
            adapter.notifyItemInserted(index);
        }
    }

    /**
     * Re-sorting can move the item, so the whole list is refreshed.
     */
    public void updateItem(QSItem item) {
        int index = adapter.updateItem(item);
        if (index != -1) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * An unknown id changes nothing and sends no refresh.
     */
    public void removeItem(String id) {
        int index = adapter.removeItem(id);
        if (index != -1) {
            adapter.notifyDataSetChanged();
        }
    }
}
