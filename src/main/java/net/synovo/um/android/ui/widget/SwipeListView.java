package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

/**
 * A list whose rows swipe sideways: a short swipe to the left opens the row's menu (its front
 * slides aside to show the back view), a swipe across most of the row opens it fully (the
 * listener's onOpened, e.g. to call), a tap on the front is the listener's onClickFrontView.
 */
public class SwipeListView extends ListView {
    private SwipeListViewExpressListener listener;
    private final Set<Integer> openMenus = new HashSet<Integer>();
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private View downRow;
    private boolean swiping;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListViewListener(SwipeListViewExpressListener listener) {
        this.listener = listener;
    }

    public boolean hasMenuOpen() {
        return !openMenus.isEmpty();
    }

    private View rowAt(int position) {
        return getChildAt(position - getFirstVisiblePosition());
    }

    /** The part of the row that slides: its second child (the front) when it has one. */
    private static View frontOf(View row) {
        if (row instanceof android.view.ViewGroup && ((android.view.ViewGroup) row).getChildCount() > 1) {
            return ((android.view.ViewGroup) row).getChildAt(1);
        }
        return row;
    }

    /** Closes the row's menu. */
    public void closeAnimate(int position) {
        View row = rowAt(position);
        if (row != null) {
            frontOf(row).animate().translationX(0).start();
        }
        if (openMenus.remove(position) && listener != null) {
            listener.onMenuClosed(row, position);
        }
    }

    public void closeAllMenuAnimate() {
        for (Integer position : new HashSet<Integer>(openMenus)) {
            closeAnimate(position);
        }
    }

    private void openMenu(View row, int position) {
        View front = frontOf(row);
        if (listener != null) {
            listener.onMenuStartOpen(row, position);
        }
        front.animate().translationX(-row.getWidth() / 3f).start();
        openMenus.add(position);
        if (listener != null) {
            listener.onMenuOpened(row, position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downPosition = pointToPosition((int) downX, (int) downY);
            downRow = downPosition != INVALID_POSITION ? rowAt(downPosition) : null;
            swiping = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && downRow != null) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                swiping = true;
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swiping || downRow == null) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && downRow != null
                    && Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop
                    && !openMenus.contains(downPosition) && listener != null) {
                listener.onClickFrontView(downRow, downPosition);
                downRow = null;
                return true;
            }
            return super.onTouchEvent(event);
        }
        float dx = event.getX() - downX;
        View front = frontOf(downRow);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                front.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP: {
                int width = Math.max(1, downRow.getWidth());
                if (Math.abs(dx) > width * 0.6f) {
                    front.animate().translationX(0).start();
                    if (listener != null) {
                        listener.onOpened(downRow, downPosition, dx > 0);
                    }
                } else if (dx < -width * 0.15f) {
                    openMenu(downRow, downPosition);
                } else {
                    closeAnimate(downPosition);
                    front.animate().translationX(0).start();
                }
                swiping = false;
                downRow = null;
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                front.animate().translationX(0).start();
                swiping = false;
                downRow = null;
                return true;
            default:
                return true;
        }
    }
}
