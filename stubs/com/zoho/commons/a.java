// Stand-in for the Zoho SalesIQ Mobilisten SDK's pager attacher com.zoho.commons.a (the SDK is not served).
package com.zoho.commons;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Ties a PagerScrollingIndicator to a horizontal RecyclerView: d is the list's adapter, a() the
 * page nearest the list's centre, d() puts both on the indicator; scrolling and adapter changes
 * call d().
 */
public class a {
    public RecyclerView.Adapter d;
    private RecyclerView recyclerView;
    private PagerScrollingIndicator indicator;

    void attach(PagerScrollingIndicator indicator, RecyclerView recyclerView) {
        this.indicator = indicator;
        this.recyclerView = recyclerView;
        this.d = recyclerView.getAdapter();
        if (d == null) {
            throw new IllegalStateException("Set an adapter on the RecyclerView before attaching the indicator");
        }
        d.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                d();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                d();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                d();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                int position = a();
                if (position != RecyclerView.NO_POSITION && position < d.getItemCount()) {
                    a.this.indicator.setCurrentPosition(position);
                }
            }
        });
        d();
    }

    /** The adapter position of the child nearest the list's horizontal centre, or NO_POSITION. */
    public int a() {
        if (recyclerView == null) return RecyclerView.NO_POSITION;
        int center = recyclerView.getWidth() / 2;
        int best = RecyclerView.NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = recyclerView.getChildAdapterPosition(child);
            }
        }
        return best;
    }

    /** Puts the page count and current page on the indicator. */
    public void d() {
        if (indicator == null || d == null) return;
        indicator.setDotCount(d.getItemCount());
        int position = a();
        indicator.setCurrentPosition(position == RecyclerView.NO_POSITION ? 0 : position);
    }
}
