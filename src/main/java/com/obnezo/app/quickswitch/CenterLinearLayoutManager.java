package com.obnezo.app.quickswitch;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager whose items (all childSize wide, or high when vertical) stand centred
 * when together they are shorter than the list: the free space is split into the two paddings.
 */
public class CenterLinearLayoutManager extends LinearLayoutManager {
    private int childSize;

    public CenterLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setChildSize(int childSize) {
        this.childSize = childSize;
        requestLayout();
    }

    private int centeringPadding(int size) {
        int free = size - getItemCount() * childSize;
        return free > 0 ? free / 2 : 0;
    }

    @Override
    public int getPaddingLeft() {
        return getOrientation() == HORIZONTAL ? super.getPaddingLeft() + centeringPadding(getWidth()) : super.getPaddingLeft();
    }

    @Override
    public int getPaddingRight() {
        return getOrientation() == HORIZONTAL ? super.getPaddingRight() + centeringPadding(getWidth()) : super.getPaddingRight();
    }

    @Override
    public int getPaddingTop() {
        return getOrientation() == VERTICAL ? super.getPaddingTop() + centeringPadding(getHeight()) : super.getPaddingTop();
    }

    @Override
    public int getPaddingBottom() {
        return getOrientation() == VERTICAL ? super.getPaddingBottom() + centeringPadding(getHeight()) : super.getPaddingBottom();
    }
}
