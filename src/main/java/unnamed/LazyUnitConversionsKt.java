/*
 * Converts between pixels, dp and sp for code running in a LazyLayoutMeasureScope, using the
 * scope's density and font scale. Sizes travel as packed long values. An unspecified size maps to
 * the unspecified size of the other unit instead of being converted.
 */
package unnamed;

import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope;
import androidx.compose.runtime.Stable;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.geometry.SizeKt;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.DpKt;
import androidx.compose.ui.unit.DpSize;
import androidx.compose.ui.unit.TextUnit;
import androidx.compose.ui.unit.TextUnitKt;
import androidx.compose.ui.unit.TextUnitType;

public final class LazyUnitConversionsKt {
    @Stable
    public static final float pxToDp(LazyLayoutMeasureScope $this$pxToDp_u2d0680j_4, float px) {
        // Divides by density: 30 px at density 2.0 gives 15 dp.
        return Dp.constructor_impl(px / $this$pxToDp_u2d0680j_4.getDensity());
    }

    @Stable
    public static final float intPxToDp(LazyLayoutMeasureScope $this$intPxToDp_u2du2uoSUM, int intPx) {
        // The int is promoted to float, so 5 px at density 2.0 gives 2.5 dp, not 2.
        return Dp.constructor_impl(intPx / $this$intPxToDp_u2du2uoSUM.getDensity());
    }

    @Stable
    public static final long sizePxToDpSize(LazyLayoutMeasureScope $this$sizePxToDpSize_u2dozmzZPI, long sizePx) {
        // Width and height are converted separately through the scope's toDp.
        return sizePx != Size.Companion.getUnspecified_NH_jbRc() ? DpKt.DpSize_YgX7TsA($this$sizePxToDpSize_u2dozmzZPI.toDp_u2uoSUM_2(Size.getWidth_impl(sizePx)), $this$sizePxToDpSize_u2dozmzZPI.toDp_u2uoSUM_2(Size.getHeight_impl(sizePx))) : DpSize.Companion.getUnspecified_MYxV2XQ();
    }

    @Stable
    public static final long dpSizeToSizePx(LazyLayoutMeasureScope $this$dpSizeToSizePx_u2dENhs21c, long sizeDp) {
        return sizeDp != DpSize.Companion.getUnspecified_MYxV2XQ() ? SizeKt.Size($this$dpSizeToSizePx_u2dENhs21c.toPx_0680j_4(DpSize.getWidth_D9Ej5fM(sizeDp)), $this$dpSizeToSizePx_u2dENhs21c.toPx_0680j_4(DpSize.getHeight_D9Ej5fM(sizeDp))) : Size.Companion.getUnspecified_NH_jbRc();
    }

    @Stable
    public static final long dpToSp(LazyLayoutMeasureScope $this$dpToSp_u2d0xMU5do, float dp) {
        // Divides by font scale only: 12 dp at font scale 1.5 gives 8 sp.
        return TextUnitKt.getSp(dp / $this$dpToSp_u2d0xMU5do.getFontScale());
    }

    @Stable
    public static final long pxToSp(LazyLayoutMeasureScope $this$pxToSp_u2d0xMU5do, float px) {
        float fontScale = $this$pxToSp_u2d0xMU5do.getFontScale();
        // Goes from px to dp to sp in one step: 30 px at density 2.0 and font scale 1.5 gives 30 /
        // 3.0 = 10 sp.
        return TextUnitKt.getSp(px / ($this$pxToSp_u2d0xMU5do.getDensity() * fontScale));
    }

    @Stable
    public static final long intPxToSp(LazyLayoutMeasureScope $this$intPxToSp_u2d0xMU5do, int intPx) {
        float fontScale = $this$intPxToSp_u2d0xMU5do.getFontScale();
        return TextUnitKt.getSp(intPx / ($this$intPxToSp_u2d0xMU5do.getDensity() * fontScale));
    }

    @Stable
    public static final float spToDp(LazyLayoutMeasureScope $this$spToDp_u2dGaN1DYA, long sp) {
        // Accepts only sp-typed values and multiplies them by font scale, so 10 sp at font scale
        // 1.5 gives 15 dp. Em or unspecified units throw IllegalStateException.
        if (TextUnitType.equals_impl0(TextUnit.getType_UIouoOA(sp), TextUnitType.Companion.getSp_UIouoOA())) {
            return Dp.constructor_impl($this$spToDp_u2dGaN1DYA.getFontScale() * TextUnit.getValue_impl(sp));
        }
        throw new IllegalStateException("Only Sp can convert to Px".toString());
    }
}
