package net.synovo.um.android.ui.custom;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Starts and draws the drags of a DragSortListView: a drag starts on a row's drag handle (the view
 * of setDragHandleId; the whole row when the row has none) when the finger goes down (ON_DOWN),
 * starts moving (ON_DRAG) or rests (ON_LONG_PRESS); the dragged row itself follows the finger.
 * With removal enabled, a horizontal fling (FLING_REMOVE) or a tap (CLICK_REMOVE) on a row's
 * handle removes the row.
 */
public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {
    public static final int ON_DOWN = 0;
    public static final int ON_DRAG = 1;
    public static final int ON_LONG_PRESS = 2;
    public static final int FLING_REMOVE = 0;
    public static final int CLICK_REMOVE = 1;

    private final DragSortListView listView;
    private final GestureDetector gestures;
    private int dragHandleId;
    private boolean removeEnabled;
    private boolean sortEnabled = true;
    private int dragInitMode = ON_DOWN;
    private int removeMode = FLING_REMOVE;
    private int downPosition = DragSortListView.INVALID_POSITION;
    private int downX;
    private int downY;

    public DragSortController(DragSortListView listView) {
        this.listView = listView;
        this.gestures = new GestureDetector(listView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (sortEnabled && dragInitMode == ON_LONG_PRESS && downPosition != DragSortListView.INVALID_POSITION) {
                    DragSortController.this.listView.startDrag(downPosition, downX, downY);
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (removeEnabled && removeMode == CLICK_REMOVE && downPosition != DragSortListView.INVALID_POSITION) {
                    DragSortController.this.listView.removeItem(downPosition);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (removeEnabled && removeMode == FLING_REMOVE && downPosition != DragSortListView.INVALID_POSITION
                        && Math.abs(velocityX) > Math.abs(velocityY) && !DragSortController.this.listView.isDragging()) {
                    DragSortController.this.listView.removeItem(downPosition);
                    return true;
                }
                return false;
            }
        });
    }

    public void setDragHandleId(int id) {
        this.dragHandleId = id;
    }

    public void setRemoveEnabled(boolean enabled) {
        this.removeEnabled = enabled;
    }

    public void setSortEnabled(boolean enabled) {
        this.sortEnabled = enabled;
    }

    public void setDragInitMode(int mode) {
        this.dragInitMode = mode;
    }

    public void setRemoveMode(int mode) {
        this.removeMode = mode;
    }

    /** The list position whose drag handle is under (x, y); INVALID_POSITION when none. */
    private int handlePosition(int x, int y) {
        int position = listView.pointToPosition(x, y);
        if (position == DragSortListView.INVALID_POSITION) {
            return position;
        }
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (row == null) {
            return DragSortListView.INVALID_POSITION;
        }
        View handle = dragHandleId != 0 ? row.findViewById(dragHandleId) : null;
        if (handle == null) {
            return position;
        }
        Rect hit = new Rect();
        handle.getHitRect(hit);
        View parent = (View) handle.getParent();
        while (parent != null && parent != row) {
            hit.offset(parent.getLeft(), parent.getTop());
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        hit.offset(row.getLeft(), row.getTop());
        return hit.contains(x, y) ? position : DragSortListView.INVALID_POSITION;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!listView.isDragEnabled() || listView.isDragging()) {
            return false;
        }
        gestures.onTouchEvent(event);
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                downPosition = handlePosition(x, y);
                if (sortEnabled && dragInitMode == ON_DOWN && downPosition != DragSortListView.INVALID_POSITION) {
                    return listView.startDrag(downPosition, x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (sortEnabled && dragInitMode == ON_DRAG && downPosition != DragSortListView.INVALID_POSITION
                        && Math.abs(y - downY) > Math.abs(x - downX) && Math.abs(y - downY) > 8) {
                    return listView.startDrag(downPosition, x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downPosition = DragSortListView.INVALID_POSITION;
                break;
            default:
                break;
        }
        return false;
    }

    /** The dragged row itself floats: it is lifted a little while dragged. */
    @Override
    public View onCreateFloatView(int position) {
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (row != null) {
            row.setAlpha(0.7f);
        }
        return row;
    }

    @Override
    public void onDragFloatView(View floatView, Point location, Point touch) {
        floatView.setTranslationY(location.y);
    }

    @Override
    public void onDestroyFloatView(View floatView) {
        floatView.setTranslationY(0);
        floatView.setAlpha(1f);
    }
}
