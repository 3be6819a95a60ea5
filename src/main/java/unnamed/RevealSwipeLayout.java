package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A list row that slides its main view (the last child) aside to reveal the view beneath it (the
 * first child, e.g. a delete menu). The row is dragged from the drag edge; a fling or a drag past
 * half the hidden view's width opens it, anything else closes it.
 */
public class RevealSwipeLayout extends ViewGroup {
    public static final int STATE_CLOSE = 0;
    public static final int STATE_CLOSING = 1;
    public static final int STATE_OPEN = 2;
    public static final int STATE_OPENING = 3;
    public static final int STATE_DRAGGING = 4;

    /** The main view moves right to reveal a view on the left (1), or left for one on the right (2). */
    public static final int DRAG_EDGE_LEFT = 1;
    public static final int DRAG_EDGE_RIGHT = 2;

    /** The hidden view stays in place under the main view (0) or moves along with it (1). */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SAME_LEVEL = 1;

    private static final int DEFAULT_MIN_FLING_VELOCITY = 300; // dp per second

    /** Told about every state change of one row (STATE_*). */
    public interface DragStateChangeListener {
        void onDragStateChanged(int state);
    }

    /**
     * The open/closed state of the rows of one list, kept by row key so that a recycled row shows
     * the state of the item it is bound to; lockedIds rows can't be dragged.
     */
    public static class SwipeState {
        public final Map<String, RevealSwipeLayout> layouts = Collections.synchronizedMap(new HashMap<String, RevealSwipeLayout>());
        public final Map<String, Integer> states = Collections.synchronizedMap(new HashMap<String, Integer>());
        public final Set<String> lockedIds = Collections.synchronizedSet(new HashSet<String>());
        /** Opening one row closes the others. */
        public boolean openOnlyOne = true;

        public void lockSwipe(String id, boolean lock) {
            if (lock) {
                lockedIds.add(id);
            } else {
                lockedIds.remove(id);
            }
            RevealSwipeLayout layout = layouts.get(id);
            if (layout != null) {
                layout.setLockDrag(lock);
            }
        }
    }

    public View mainView;
    public View secondaryView;
    public final Rect rectMainClose = new Rect();
    public final Rect rectMainOpen = new Rect();
    public final Rect rectSecClose = new Rect();
    public final Rect rectSecOpen = new Rect();

    public boolean isOpenBeforeInit = false;
    public volatile boolean aborted = false;
    public volatile boolean lockDrag = false;
    public boolean enableFlingVelocity = true;
    public int minFlingVelocity = DEFAULT_MIN_FLING_VELOCITY;
    public int state = STATE_CLOSE;
    public int mode = MODE_NORMAL;
    public int dragEdge = DRAG_EDGE_LEFT;
    public int lastMainLeft = 0;
    public int lastMainTop = 0;
    /** Layout passes so far: the open/closed rectangles are only known after the first one. */
    public int layoutCount = 0;
    public float dragDist = 0;
    public float prevX = -1;

    public final ViewDragHelper dragHelper;
    public final GestureDetectorCompat gestureDetector;
    @Nullable
    public DragStateChangeListener dragStateChangeListener;

    public RevealSwipeLayout(Context context) {
        this(context, null);
    }

    public RevealSwipeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, dragHelperCallback);
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_ALL);
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
    }

    public void setDragEdge(int dragEdge) {
        this.dragEdge = dragEdge;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setEnableFlingVelocity(boolean enable) {
        this.enableFlingVelocity = enable;
    }

    public void setLockDrag(boolean lock) {
        this.lockDrag = lock;
    }

    public boolean isDragLocked() {
        return lockDrag;
    }

    public boolean isOpened() {
        return state == STATE_OPEN;
    }

    public void setDragStateChangeListener(@Nullable DragStateChangeListener listener) {
        this.dragStateChangeListener = listener;
    }

    public void open(boolean animation) {
        isOpenBeforeInit = true;
        aborted = false;
        if (animation) {
            state = STATE_OPENING;
            dragHelper.smoothSlideViewTo(mainView, rectMainOpen.left, rectMainOpen.top);
            notifyState(state);
        } else {
            state = STATE_OPEN;
            dragHelper.abort();
            mainView.layout(rectMainOpen.left, rectMainOpen.top, rectMainOpen.right, rectMainOpen.bottom);
            secondaryView.layout(rectSecOpen.left, rectSecOpen.top, rectSecOpen.right, rectSecOpen.bottom);
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void close(boolean animation) {
        isOpenBeforeInit = false;
        aborted = false;
        if (animation) {
            state = STATE_CLOSING;
            dragHelper.smoothSlideViewTo(mainView, rectMainClose.left, rectMainClose.top);
            notifyState(state);
        } else {
            state = STATE_CLOSE;
            dragHelper.abort();
            mainView.layout(rectMainClose.left, rectMainClose.top, rectMainClose.right, rectMainClose.bottom);
            secondaryView.layout(rectSecClose.left, rectSecClose.top, rectSecClose.right, rectSecClose.bottom);
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void notifyState(int newState) {
        if (dragStateChangeListener != null) {
            dragStateChangeListener.onDragStateChanged(newState);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() >= 2) {
            secondaryView = getChildAt(0);
            mainView = getChildAt(1);
        } else if (getChildCount() == 1) {
            mainView = getChildAt(0);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // children added in code after inflation (the menu at index 0) count too
        if (getChildCount() >= 2) {
            secondaryView = getChildAt(0);
            mainView = getChildAt(1);
        } else {
            mainView = getChildAt(0);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = 0;
        int desiredHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            desiredWidth = Math.max(child.getMeasuredWidth(), desiredWidth);
            desiredHeight = Math.max(child.getMeasuredHeight(), desiredHeight);
        }
        desiredWidth += getPaddingLeft() + getPaddingRight();
        desiredHeight += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        aborted = false;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            int left = getPaddingLeft();
            int top = getPaddingTop();
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // the hidden view sits at the drag edge, the main view fills the row
            if (child == secondaryView && dragEdge == DRAG_EDGE_RIGHT) {
                left = Math.max(r - l - getPaddingRight() - width, getPaddingLeft());
            }
            child.layout(left, top, left + width, top + height);
        }
        if (mode == MODE_SAME_LEVEL && secondaryView != null) {
            if (dragEdge == DRAG_EDGE_LEFT) {
                secondaryView.offsetLeftAndRight(-secondaryView.getWidth());
            } else {
                secondaryView.offsetLeftAndRight(secondaryView.getWidth());
            }
        }
        initRects();
        if (mainView != null && secondaryView != null) {
            if (isOpenBeforeInit) {
                open(false);
            } else {
                close(false);
            }
        }
        lastMainLeft = mainView != null ? mainView.getLeft() : 0;
        lastMainTop = mainView != null ? mainView.getTop() : 0;
        layoutCount++;
    }

    private void initRects() {
        if (mainView == null || secondaryView == null) {
            return;
        }
        rectMainClose.set(mainView.getLeft(), mainView.getTop(), mainView.getRight(), mainView.getBottom());
        rectSecClose.set(secondaryView.getLeft(), secondaryView.getTop(), secondaryView.getRight(), secondaryView.getBottom());
        int openLeft = dragEdge == DRAG_EDGE_LEFT
                ? rectMainClose.left + secondaryView.getWidth()
                : rectMainClose.left - secondaryView.getWidth();
        rectMainOpen.set(openLeft, rectMainClose.top, openLeft + mainView.getWidth(), rectMainClose.top + mainView.getHeight());
        boolean sameLevel = mode == MODE_SAME_LEVEL;
        int secOpenLeft = sameLevel
                ? (dragEdge == DRAG_EDGE_LEFT ? rectSecClose.left + secondaryView.getWidth() : rectSecClose.left - secondaryView.getWidth())
                : rectSecClose.left;
        rectSecOpen.set(secOpenLeft, rectSecClose.top, secOpenLeft + secondaryView.getWidth(), rectSecClose.top + secondaryView.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag) {
            return super.onInterceptTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        accumulateDragDist(ev);
        boolean couldBecomeClick = ev.getAction() != MotionEvent.ACTION_MOVE || dragDist < dragHelper.getTouchSlop();
        boolean settling = dragHelper.getViewDragState() == ViewDragHelper.STATE_SETTLING;
        boolean idleAfterScrolled = dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE && aborted;
        prevX = ev.getX();
        // a tap goes to the children; a drag, or a touch while the row settles, stays here
        return !couldBecomeClick && (settling || idleAfterScrolled || dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING);
    }

    private void accumulateDragDist(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            dragDist = 0;
            return;
        }
        dragDist += Math.abs(ev.getX() - prevX);
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private int getHalfwayPivot() {
        if (dragEdge == DRAG_EDGE_LEFT) {
            return rectMainClose.left + secondaryView.getWidth() / 2;
        }
        return rectMainClose.right - secondaryView.getWidth() / 2;
    }

    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        boolean isDisallowed = false;

        @Override
        public boolean onDown(MotionEvent e) {
            aborted = false;
            isDisallowed = false;
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            aborted = true;
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            aborted = true;
            if (getParent() != null && !isDisallowed && Math.abs(distanceX) > Math.abs(distanceY)) {
                // a horizontal drag belongs to this row, not to the list that scrolls vertically
                ViewParent parent = getParent();
                parent.requestDisallowInterceptTouchEvent(true);
                isDisallowed = true;
            }
            return false;
        }
    };

    private final ViewDragHelper.Callback dragHelperCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            aborted = false;
            if (lockDrag || mainView == null || secondaryView == null) {
                return false;
            }
            dragHelper.captureChildView(mainView, pointerId);
            return false;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (dragEdge == DRAG_EDGE_RIGHT) {
                return Math.max(Math.min(left, rectMainClose.left), rectMainClose.left - secondaryView.getWidth());
            }
            return Math.max(Math.min(left, rectMainClose.left + secondaryView.getWidth()), rectMainClose.left);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            float velocityDp = xvel / getResources().getDisplayMetrics().density;
            boolean velocityRightExceeded = enableFlingVelocity && velocityDp >= minFlingVelocity;
            boolean velocityLeftExceeded = enableFlingVelocity && velocityDp <= -minFlingVelocity;
            int pivotHorizontal = getHalfwayPivot();
            if (dragEdge == DRAG_EDGE_RIGHT) {
                if (velocityRightExceeded) {
                    close(true);
                } else if (velocityLeftExceeded) {
                    open(true);
                } else if (mainView.getRight() < pivotHorizontal) {
                    open(true);
                } else {
                    close(true);
                }
            } else {
                if (velocityRightExceeded) {
                    open(true);
                } else if (velocityLeftExceeded) {
                    close(true);
                } else if (mainView.getLeft() < pivotHorizontal) {
                    close(true);
                } else {
                    open(true);
                }
            }
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            super.onEdgeDragStarted(edgeFlags, pointerId);
            if (lockDrag || mainView == null) {
                return;
            }
            boolean edgeStartLeft = dragEdge == DRAG_EDGE_RIGHT && edgeFlags == ViewDragHelper.EDGE_LEFT;
            boolean edgeStartRight = dragEdge == DRAG_EDGE_LEFT && edgeFlags == ViewDragHelper.EDGE_RIGHT;
            if (edgeStartLeft || edgeStartRight) {
                dragHelper.captureChildView(mainView, pointerId);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            if (mode == MODE_SAME_LEVEL && secondaryView != null) {
                secondaryView.offsetLeftAndRight(dx);
            }
            lastMainLeft = mainView.getLeft();
            lastMainTop = mainView.getTop();
            ViewCompat.postInvalidateOnAnimation(RevealSwipeLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            super.onViewDragStateChanged(dragState);
            int prevState = state;
            switch (dragState) {
                case ViewDragHelper.STATE_DRAGGING:
                    state = STATE_DRAGGING;
                    break;
                case ViewDragHelper.STATE_IDLE:
                    // settled: where the main view rests tells open from closed
                    boolean closed = mainView.getLeft() == rectMainClose.left && mainView.getTop() == rectMainClose.top;
                    state = closed ? STATE_CLOSE : STATE_OPEN;
                    break;
                default:
                    break;
            }
            if (!aborted && prevState != state) {
                notifyState(state);
            }
        }
    };
}
