/*
 * Static helpers that take a GraphicsLayerScope as their first argument. The conversion methods
 * pass that scope, which is a Compose Density, to DensityConversions to move values between dp,
 * px, sp and size units, while the property-style getters return fixed Compose defaults. Compose
 * packs Size, Color, DpSize and TextUnit into long values and CompositingStrategy into an int,
 * which is why most results are long or int rather than objects. Each get method delegates to a
 * named default helper, and each set method to a matching apply helper.
 */
package unnamed;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.CompositingStrategy;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.GraphicsLayerScopeKt;
import androidx.compose.ui.graphics.RenderEffect;
import androidx.compose.ui.unit.DpRect;

public final class LayerScopeExtensionsKt {
  /**
   * The scope supplies the density used to convert the DpRect edges into a Rect.
   */
  public static Rect toRect(GraphicsLayerScope $this$toRect, DpRect dpRect) {
    return DensityConversions.dpRectToRect($this$toRect, dpRect);
  }

  /**
   * Both the argument and the result are packed long values, converted through
   * DensityConversions.dpSizeToSize.
   */
  public static long toLongOffset(GraphicsLayerScope $this$toLongOffset, long dpOffset) {
    return DensityConversions.dpSizeToSize($this$toLongOffset, dpOffset);
  }

  public static long toLongFromFloat(GraphicsLayerScope $this$toLongFromFloat, float value) {
    return DensityConversions.pxToSp($this$toLongFromFloat, value);
  }

  public static long toLongFromFloatSize(GraphicsLayerScope $this$toLongFromFloatSize, float value) {
    return DensityConversions.dpToSp($this$toLongFromFloatSize, value);
  }

  public static long toLongFromInt(GraphicsLayerScope $this$toLongFromInt, int value) {
    return DensityConversions.intDpToSp($this$toLongFromInt, value);
  }

  /**
   * Returns the library's default shadow colour as its packed long, the same value
   * defaultShadowColorValue returns.
   */
  public static long defaultShadowColor(GraphicsLayerScope $this$defaultShadowColor) {
    return GraphicsLayerScopeKt.getDefaultShadowColor();
  }

  public static int autoCompositingStrategy(GraphicsLayerScope $this$autoCompositingStrategy) {
    // Returns CompositingStrategy.Auto as its int value.
    return CompositingStrategy.Companion.getAuto__NrFUSI();
  }

  public static long unspecifiedSize(GraphicsLayerScope $this$unspecifiedSize) {
    // Size.Unspecified, whose width and height are both NaN in the packed long.
    return Size.Companion.getUnspecified_NH_jbRc();
  }

  public static long defaultShadowColorValue(GraphicsLayerScope $this$defaultShadowColor_u2dState) {
    return GraphicsLayerScopeKt.getDefaultShadowColor();
  }

  /**
   * Goes through defaultShadowColor, so the result is always the library default.
   */
  public static long getShadowColor(GraphicsLayerScope $this$shadowColor_u2dUkNOigSvw_u24annotations) {
    return defaultShadowColor($this$shadowColor_u2dUkNOigSvw_u24annotations);
  }

  public static int getCompositingStrategy(GraphicsLayerScope $this$compositingStrategy_u2doQlPWWc_u24annotations) {
    return autoCompositingStrategy($this$compositingStrategy_u2doQlPWWc_u24annotations);
  }

  /**
   * Always null, because nullRenderEffect returns null.
   */
  public static RenderEffect getRenderEffect(GraphicsLayerScope $this$renderEffect_u24annotations) {
    return nullRenderEffect($this$renderEffect_u24annotations);
  }

  public static long getSize(GraphicsLayerScope $this$size_u2dNH_jbRc_u24annotations) {
    return unspecifiedSize($this$size_u2dNH_jbRc_u24annotations);
  }

  /**
   * Returns the same default as getShadowColor, by way of defaultShadowColorValue.
   */
  public static long getShadowColorDefault(GraphicsLayerScope $this$defaultShadowColor_u2dNH_jbRc_u24annotations) {
    return defaultShadowColorValue($this$defaultShadowColor_u2dNH_jbRc_u24annotations);
  }

  public static int toIntFromLong(GraphicsLayerScope $this$toIntFromLong, long value) {
    return DensityConversions.roundTextUnitToPx($this$toIntFromLong, value);
  }

  public static int toIntFromFloat(GraphicsLayerScope $this$toIntFromFloat, float value) {
    return DensityConversions.roundDpToPx($this$toIntFromFloat, value);
  }

  public static void setShadowColor(GraphicsLayerScope $this$shadowColor_u2dUkNOigSvw_u24annotations, long
      value) {
    applyShadowColor($this$shadowColor_u2dUkNOigSvw_u24annotations, value);
  }

  public static void setCompositingStrategy(GraphicsLayerScope $this$compositingStrategy_u2doQlPWWc_u24annotations, int
      value) {
    applyCompositingStrategy($this$compositingStrategy_u2doQlPWWc_u24annotations, value);
  }

  public static void setRenderEffect(GraphicsLayerScope $this$renderEffect_u24annotations, RenderEffect
      value) {
    applyRenderEffect($this$renderEffect_u24annotations, value);
  }

  public static void setSize(GraphicsLayerScope $this$size_u2dNH_jbRc_u24annotations, long value) {
    applySize($this$size_u2dNH_jbRc_u24annotations, value);
  }

  public static float toFloatFromLong(GraphicsLayerScope $this$toFloatFromLong, long value) {
    return DensityConversions.textUnitToDp($this$toFloatFromLong, value);
  }

  public static float toFloatFromFloat(GraphicsLayerScope $this$toFloatFromFloat, float value) {
    return DensityConversions.pxToDp($this$toFloatFromFloat, value);
  }

  public static float toFloatFromInt(GraphicsLayerScope $this$toFloatFromInt, int value) {
    return DensityConversions.intPxToDp($this$toFloatFromInt, value);
  }

  public static long toLongFromLongSize(GraphicsLayerScope $this$toLongFromLongSize, long size) {
    return DensityConversions.sizeToDpSize($this$toLongFromLongSize, size);
  }

  public static float toFloatFromSize(GraphicsLayerScope $this$toFloatFromSize, long size) {
    return DensityConversions.textUnitToPx($this$toFloatFromSize, size);
  }

  public static float toFloatFromDp(GraphicsLayerScope $this$toFloatFromDp, float dp) {
    return DensityConversions.dpToPx($this$toFloatFromDp, dp);
  }

  public static RenderEffect nullRenderEffect(GraphicsLayerScope $this$nullRenderEffect) {
    // The cast only gives the null literal its static type; the method always returns null.
    return (RenderEffect) null;
  }

  public static void applyShadowColor(GraphicsLayerScope $this$applyShadowColor, long value) {
  }

  public static void applyCompositingStrategy(GraphicsLayerScope $this$applyCompositingStrategy, int value) {
  }

  public static void applyRenderEffect(GraphicsLayerScope $this$applyRenderEffect, RenderEffect value) {
  }

  public static void applySize(GraphicsLayerScope $this$applySize, long value) {
  }
}
