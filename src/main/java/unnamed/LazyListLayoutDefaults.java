/*
 * Static helpers that ignore their LazyListLayoutInfo argument and return fixed values: vertical
 * orientation, a zero size, zero start and end offsets, and false for the scroll checks. Several
 * helpers only delegate to another helper, so changing a base helper such as getStartContentOffset
 * or canScrollForward also changes the helpers built on it.
 */
package unnamed;

import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.foundation.lazy.LazyListLayoutInfo;
import androidx.compose.ui.unit.IntSize;

public final class LazyListLayoutDefaults {
    public static Orientation getOrientation(LazyListLayoutInfo lazyListLayoutInfo) {
        return Orientation.Vertical;
    }

    public static long getZeroSize(LazyListLayoutInfo lazyListLayoutInfo) {
        // Returns IntSize.Zero in its packed long form.
        return IntSize.Companion.getZero_YbymL2g();
    }

    public static int getStartPadding(LazyListLayoutInfo lazyListLayoutInfo) {
        return getStartContentOffset(lazyListLayoutInfo);
    }

    public static int getEndPadding(LazyListLayoutInfo lazyListLayoutInfo) {
        return getEndContentOffset(lazyListLayoutInfo);
    }

    public static Orientation getDefaultOrientation(LazyListLayoutInfo lazyListLayoutInfo) {
        return getOrientation(lazyListLayoutInfo);
    }

    public static boolean isReverseScroll(LazyListLayoutInfo lazyListLayoutInfo) {
        // Returns the value of canScrollForward, which is always false.
        return canScrollForward(lazyListLayoutInfo);
    }

    public static long getViewportSize(LazyListLayoutInfo lazyListLayoutInfo) {
        return getZeroSize(lazyListLayoutInfo);
    }

    public static int getStartContentOffset(LazyListLayoutInfo lazyListLayoutInfo) {
        return 0;
    }

    public static int getEndContentOffset(LazyListLayoutInfo lazyListLayoutInfo) {
        return 0;
    }

    public static boolean canScrollForward(LazyListLayoutInfo lazyListLayoutInfo) {
        return false;
    }
}
