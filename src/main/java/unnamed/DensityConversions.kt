/*
 * Each function enters the given Density with with() and does the unit arithmetic there. Dp and
 * pixels convert through density, and sp uses fontScale, with density as well for sp-to-px.
 * Unspecified sizes pass through unscaled.
 */
package unnamed

import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.sp

import kotlin.math.roundToInt

/**
 * Object for conversions between units of [Density] and [sp].
 *
 * The functions here take the [Density] as a parameter instead of a receiver.
 */
object DensityConversions {
    @Stable
    fun textUnitToPx(density: Density, textUnit: TextUnit) = with(density) {
        // Only sp is accepted, and em or unspecified units throw IllegalStateException. Example:
        // 10.sp at fontScale 1.5 and density 2 gives 10 × 1.5 × 2 = 30 px.
        if (textUnit.type != TextUnitType.Sp) {
            error("Only Sp can convert to Px")
        }
        textUnit.value * fontScale * this.density
    }

    @Stable
    fun roundTextUnitToPx(density: Density, textUnit: TextUnit) = with(density) {
        textUnit.toPx().roundToInt()
    }

    @Stable
    fun roundDpToPx(density: Density, dp: Dp): Int {
        val px = with(density) { dp.toPx() }
        // Both positive and negative infinity become Int.MAX_VALUE, and finite values round half
        // up. Example: 1.5 dp at density 3 is 4.5 px, which rounds to 5.
        return if (px.isInfinite()) Int.MAX_VALUE else px.roundToInt()
    }

    @Stable
    fun textUnitToDp(density: Density, textUnit: TextUnit): Dp = with(density) {
        // Only fontScale is applied here, not density, so 12.sp at fontScale 1.25 gives 15 dp.
        if (textUnit.type != TextUnitType.Sp) {
            error("Only Sp can convert to Px")
        }
        Dp(textUnit.value * fontScale)
    }

    @Stable
    fun pxToDp(density: Density, px: Float) = with(density) {
        // Divides by density, so 300 px at density 3 is 100 dp.
        Dp(px / this.density)
    }

    @Stable
    fun intPxToDp(density: Density, px: Int) = with(density) {
        // Dividing by the Float density makes this a float division, so 5 px at density 2 gives
        // 2.5 dp, not 2.
        Dp(px / this.density)
    }

    @Stable
    fun dpToPx(density: Density, dp: Dp) = with(density) { dp.value * this.density }

    @Stable
    fun dpRectToRect(density: Density, rect: DpRect) = with(density) {
        Rect(rect.left.toPx(), rect.top.toPx(), rect.right.toPx(), rect.bottom.toPx())
    }

    @Stable
    fun dpSizeToSize(density: Density, size: DpSize): Size {
        // Size.Unspecified is returned as is instead of multiplying its NaN components.
        return if (size != DpSize.Unspecified) {
            with(density) {
                Size(size.width.toPx(), size.height.toPx())
            }
        } else {
            Size.Unspecified
        }
    }

    @Stable
    fun sizeToDpSize(density: Density, size: Size): DpSize {
        return if (size != Size.Unspecified) {
            with(density) {
                DpSize(size.width.toDp(), size.height.toDp())
            }
        } else {
            DpSize.Unspecified
        }
    }

    /**
     * Divides by fontScale only, so 30 px at fontScale 1.5 gives 20.sp.
     */
    @Stable
    fun pxToSp(density: Density, px: Float) = with(density) {
        (px / fontScale).sp
    }

    /**
     * Divides by density × fontScale, so 6 at density 2 and fontScale 1.5 gives 2.sp.
     */
    @Stable
    fun dpToSp(density: Density, dp: Float) = with(density) {
        (dp / (this.density * fontScale)).sp
    }

    @Stable
    fun intDpToSp(density: Density, dp: Int) = with(density) {
        (dp / (this.density * fontScale)).sp
    }
}
