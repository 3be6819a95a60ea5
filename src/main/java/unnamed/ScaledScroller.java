package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {
    public double speedMultiplier = 1.0D;

    public ScaledScroller(Context ctx, Interpolator ip) {
        super(ctx, ip);
    }

    /**
     * Start scrolling by providing a starting point and the distance to travel.
     *
     * @param startX Horizontal position (originX) in px to start the scroll from.
     * @param startY Vertical position (originY) in px to start the scroll from.
     * @param dx Horizontal distance in px to travel.
     * @param dy Vertical distance in px to travel.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Only the duration is scaled. For example, 250 ms with a multiplier of 2.0 becomes 500.
        // The int cast truncates, so multipliers below 1 shorten scrolls.
        super.startScroll(startX, startY, dx, dy, (int) (duration * speedMultiplier));
    }
}
