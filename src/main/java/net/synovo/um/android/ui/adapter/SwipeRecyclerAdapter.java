package net.synovo.um.android.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * (The androidx form of the swipe library's RecyclerSwipeAdapter, which is built on the support
 * library.) Base of the older screens' lists whose rows swipe open (a SwipeLayout showing the row's actions):
 * one row is open at a time, the screen can close them all and ask whether one is open, and a
 * screen's own swipe listener hears every row's swipes.
 */
public abstract class SwipeRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final Set<SwipeLayout> openLayouts = new LinkedHashSet<SwipeLayout>();
    private SwipeLayout.SwipeListener swipeListener;

    private final SwipeLayout.SwipeListener tracker = new SimpleSwipeListener() {
        @Override
        public void onStartOpen(SwipeLayout layout) {
            for (SwipeLayout open : new ArrayList<SwipeLayout>(openLayouts)) {
                if (open != layout) {
                    open.close();
                }
            }
            if (swipeListener != null) {
                swipeListener.onStartOpen(layout);
            }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            openLayouts.add(layout);
            if (swipeListener != null) {
                swipeListener.onOpen(layout);
            }
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
            if (swipeListener != null) {
                swipeListener.onStartClose(layout);
            }
        }

        @Override
        public void onClose(SwipeLayout layout) {
            openLayouts.remove(layout);
            if (swipeListener != null) {
                swipeListener.onClose(layout);
            }
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            if (swipeListener != null) {
                swipeListener.onUpdate(layout, leftOffset, topOffset);
            }
        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            if (swipeListener != null) {
                swipeListener.onHandRelease(layout, xvel, yvel);
            }
        }
    };

    /** The id of a row's SwipeLayout (0: the row has none), as swipe adapters name it. */
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

    public void setSwipeListener(SwipeLayout.SwipeListener listener) {
        this.swipeListener = listener;
    }

    /** Lets the adapter follow a row's swipes (call when binding the row). */
    protected void trackSwipe(SwipeLayout layout) {
        if (layout != null) {
            layout.removeSwipeListener(tracker);
            layout.addSwipeListener(tracker);
            if (layout.getOpenStatus() != SwipeLayout.Status.Open) {
                openLayouts.remove(layout);
            }
        }
    }

    public void closeAllItems() {
        List<SwipeLayout> open = new ArrayList<SwipeLayout>(openLayouts);
        openLayouts.clear();
        for (SwipeLayout layout : open) {
            layout.close();
        }
    }

    public void closeOpenItems() {
        closeAllItems();
    }

    public boolean isAnyItemOpen() {
        return !openLayouts.isEmpty();
    }

    public boolean hasOpenItems() {
        return isAnyItemOpen();
    }

    public boolean hasOpenItem() {
        return isAnyItemOpen();
    }

    public boolean isAnySwipeOpen() {
        return isAnyItemOpen();
    }
}
