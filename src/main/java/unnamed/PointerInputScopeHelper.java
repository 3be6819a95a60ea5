/*
 * Static helpers for PointerInputScope. Most pass the scope to DensityConversions as the density
 * source and convert between dp, sp, pixels and packed size values. The other three give fixed
 * answers: the default size is always Size zero, enabled always reads false, and setting enabled
 * does nothing. defaultSize, isEnabled and applyEnabled just forward to those three.
 */
package unnamed;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.ui.unit.DpRect;

public final class PointerInputScopeHelper {

    public static long getDefaultSize(PointerInputScope _this) {
        // Packed Size.Zero, so width and height both read 0.
        return Size.Companion.getZero_NH_jbRc();
    }

    public static boolean isEnabledCompat(PointerInputScope pointerInputScope) {
        // Always false, even after applyEnabled, because setEnabled stores nothing.
        return false;
    }

    public static void setEnabled(PointerInputScope pointerInputScope, boolean z) {
    }

    public static long defaultSize(PointerInputScope $this) {
        return getDefaultSize($this);
    }

    public static boolean isEnabled(PointerInputScope $this) {
        return isEnabledCompat($this);
    }

    public static void applyEnabled(PointerInputScope $this, boolean enabled) {
        setEnabled($this, enabled);
    }

    public static int dpToIntPx(PointerInputScope $this, float dp) {
        return DensityConversions.roundDpToPx($this, dp);
    }

    /**
     * The long is a packed text unit, and roundTextUnitToPx returns it rounded to an int.
     */
    public static int sizeToIntPx(PointerInputScope $this, long sp) {
        return DensityConversions.roundTextUnitToPx($this, sp);
    }

    public static float dpToFloatPx(PointerInputScope $this, float dp) {
        return DensityConversions.dpToPx($this, dp);
    }

    public static Rect dpRectToRect(PointerInputScope $this, DpRect rect) {
        return DensityConversions.dpRectToRect($this, rect);
    }

    /**
     * Delegates to sizeToDpSize, so the result is a packed DpSize.
     */
    public static long sizeToPackedPx(PointerInputScope $this, long sp) {
        return DensityConversions.sizeToDpSize($this, sp);
    }

    public static float sizeToFloatPx(PointerInputScope $this, long sp) {
        return DensityConversions.textUnitToPx($this, sp);
    }

    /**
     * Delegates to dpSizeToSize, so the result is a packed Size.
     */
    public static long sizeToPacked(PointerInputScope $this, long sp) {
        return DensityConversions.dpSizeToSize($this, sp);
    }

    /**
     * Delegates to pxToDp; callers get that conversion of the float.
     */
    public static float dpToPxFloat(PointerInputScope $this, float dp) {
        return DensityConversions.pxToDp($this, dp);
    }

    /**
     * Delegates to pxToSp.
     */
    public static long dpToPackedSize(PointerInputScope $this, float dp) {
        return DensityConversions.pxToSp($this, dp);
    }

    public static float sizeToDp(PointerInputScope $this, long sp) {
        return DensityConversions.textUnitToDp($this, sp);
    }

    /**
     * The fontScale argument goes to dpToSp as the value to convert.
     */
    public static long spToPackedSize(PointerInputScope $this, float fontScale) {
        return DensityConversions.dpToSp($this, fontScale);
    }

    public static float intPxToDp(PointerInputScope $this, int px) {
        return DensityConversions.intPxToDp($this, px);
    }

    /**
     * Delegates to intDpToSp.
     */
    public static long intPxToPackedSize(PointerInputScope $this, int px) {
        return DensityConversions.intDpToSp($this, px);
    }
}
