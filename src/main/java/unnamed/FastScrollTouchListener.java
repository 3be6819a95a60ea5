/*
 * Drags a FastScroller by touch. Down and move events turn the touch point into a fraction of the
 * travel range and apply it to the scroller. An up event ends the drag and plays the handle's
 * release animation, and any other action is left unconsumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.futuremind.recyclerviewfastscroll.FastScroller;

public class FastScrollTouchListener implements View.OnTouchListener {

    public final FastScroller scroller;

    public FastScrollTouchListener(FastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        float offset;
        float width;
        // Called on every event, so that parents do not take the gesture away mid-drag.
        this.scroller.requestDisallowInterceptTouchEvent(true);
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // onGrabbed fires only on ACTION_DOWN, and only when p is set and o has a handle
            // behavior.
            if (!(this.scroller.p == null || motionEvent.getAction() != MotionEvent.ACTION_DOWN || this.scroller.o.getHandleBehavior() == null)) {
                this.scroller.o.getHandleBehavior().onGrabbed();
            }
            // n is true during a drag and is reset on ACTION_UP.
            this.scroller.n = true;
            // When c() is true, the Y coordinate and heights are used; otherwise X and widths are
            // used.
            if (this.scroller.c()) {
                float rawY = motionEvent.getRawY();
                int[] iArr = new int[2];
                iArr[0] = 0;
                iArr[1] = (int) this.scroller.f.getY();
                ((View) this.scroller.f.getParent()).getLocationInWindow(iArr);
                offset = rawY - ((float) iArr[1]);
                width = (float) (this.scroller.getHeight() - this.scroller.f.getHeight());
            } else {
                float rawX = motionEvent.getRawX();
                int[] iArr = new int[2];
                iArr[0] = (int) this.scroller.f.getX();
                iArr[1] = 0;
                ((View) this.scroller.f.getParent()).getLocationInWindow(iArr);
                offset = rawX - ((float) iArr[0]);
                width = (float) (this.scroller.getWidth() - this.scroller.f.getWidth());
            }
            // Example: a touch 150px past the parent's location, with scroller height 1000 and f
            // height 200, gives 150 / 800 = 0.1875. The value is not clamped here.
            float f = offset / width;
            this.scroller.setScrollerPosition(f);
            FastScroller.a(this.scroller, f);
            return true;
        } else if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        else {
            this.scroller.n = false;
            // Resetting before start makes the release animation play from its beginning each
            // time.
            if (this.scroller.p != null && this.scroller.o.getHandleBehavior() != null) {
                HandleAnimation animation;
                animation = this.scroller.o.getHandleBehavior().releaseAnimation;
                animation.reset();
                animation.animator.start();
            }
            return true;
        }
    }
}
