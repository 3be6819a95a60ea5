package net.synovo.um.android.ui.custom;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows the user can drag into a new order: a drag starts through {@link #startDrag}
 * (the DragSortController starts it from a row's drag handle), follows the finger over the rows
 * (the DragListener hears each move to another row) and ends where the finger is lifted (the
 * DropListener gets the row's old and new position). The FloatViewManager gives the view that
 * follows the finger.
 */
public class DragSortListView extends ListView {

    public interface DragListener {
        void drag(int from, int to);
    }

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    public interface DragSortListener extends DragListener, DropListener, RemoveListener {
    }

    public interface FloatViewManager {
        View onCreateFloatView(int position);

        void onDragFloatView(View floatView, Point location, Point touch);

        void onDestroyFloatView(View floatView);
    }

    private DragListener dragListener;
    private DropListener dropListener;
    private RemoveListener removeListener;
    private FloatViewManager floatViewManager;
    private boolean dragEnabled = true;

    private boolean dragging;
    private int fromPosition = INVALID_POSITION;
    private int toPosition = INVALID_POSITION;
    private int touchStartY;
    private View floatView;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The drop listener; a DragSortListener also becomes the drag and remove listener. */
    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
        if (listener instanceof DragSortListener) {
            this.dragListener = (DragSortListener) listener;
            this.removeListener = (DragSortListener) listener;
        }
    }

    public void setFloatViewManager(FloatViewManager manager) {
        this.floatViewManager = manager;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
        if (!enabled) {
            cancelDrag();
        }
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public boolean isDragging() {
        return dragging;
    }

    /** Starts dragging the row at position from the touch at (x, y); false when it can't. */
    public boolean startDrag(int position, int x, int y) {
        if (!dragEnabled || dragging || position == INVALID_POSITION
                || position < getHeaderViewsCount() || position >= getCount() - getFooterViewsCount()) {
            return false;
        }
        dragging = true;
        fromPosition = position;
        toPosition = position;
        touchStartY = y;
        floatView = floatViewManager != null ? floatViewManager.onCreateFloatView(position) : null;
        requestDisallowInterceptTouchEvent(true);
        return true;
    }

    /** Removes the row at which (the RemoveListener does it). */
    public void removeItem(int which) {
        if (removeListener != null) {
            removeListener.remove(which - getHeaderViewsCount());
        }
    }

    private void cancelDrag() {
        if (floatView != null && floatViewManager != null) {
            floatViewManager.onDestroyFloatView(floatView);
        }
        floatView = null;
        dragging = false;
        fromPosition = INVALID_POSITION;
        toPosition = INVALID_POSITION;
    }

    private void moveTo(int x, int y) {
        int over = pointToPosition(x, y);
        if (over != INVALID_POSITION && over >= getHeaderViewsCount()
                && over < getCount() - getFooterViewsCount() && over != toPosition) {
            int previous = toPosition;
            toPosition = over;
            if (dragListener != null) {
                dragListener.drag(previous - getHeaderViewsCount(), over - getHeaderViewsCount());
            }
        }
        if (floatView != null && floatViewManager != null) {
            floatViewManager.onDragFloatView(floatView, new Point(x, y - touchStartY), new Point(x, y));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragging || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(x, y);
                break;
            case MotionEvent.ACTION_UP: {
                moveTo(x, y);
                int from = fromPosition - getHeaderViewsCount();
                int to = toPosition - getHeaderViewsCount();
                cancelDrag();
                if (dropListener != null) {
                    dropListener.drop(from, to);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            default:
                break;
        }
        return true;
    }
}
