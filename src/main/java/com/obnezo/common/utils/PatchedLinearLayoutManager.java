/*
 * Wraps the RecyclerView linear layout manager so that an IndexOutOfBoundsException thrown while
 * laying out children is logged instead of crashing the app.
 */
package com.obnezo.common.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.Logger;

public class PatchedLinearLayoutManager extends LinearLayoutManager {

    /**
     * Always lays out in normal, not reversed, order.
     */
    public PatchedLinearLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public PatchedLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The exception is logged and not rethrown, so this layout pass ends with whatever the
        // superclass had done before it threw.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.error(e, "RecyclerView IndexOutOfBounds, Inconsistency detect.");
        }
    }
}
