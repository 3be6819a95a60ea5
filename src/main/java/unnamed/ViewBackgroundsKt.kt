/*
 * View helpers for visibility and for backgrounds built from one rectangular GradientDrawable.
 * They give a rounded fill, an optional ripple over it, and clipping of the view to that
 * background's outline.
 */
package unnamed

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.ColorInt
import com.zoho.livechat.android.utils.LiveChatUtil
import net.synovo.um.android.bossrevapp.R

fun View.hide() {
    // GONE also frees the view's layout space, unlike INVISIBLE.
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

@JvmOverloads
fun View.setRoundedBackground(
    cornerRadii: FloatArray? = null, cornerRadius: Int? = null, @ColorInt color: Int? = null, clip: Boolean = true) {
    background = createGradientDrawable(cornerRadii = cornerRadii, cornerRadius = cornerRadius, color = color)
    // Clipping to the background outline keeps child content inside the rounded corners.
    if (clip) {
        outlineProvider = ViewOutlineProvider.BACKGROUND
        clipToOutline = true
    }
}

@JvmOverloads
fun View.setRippleBackgroundWithDefaults(
    @ColorInt color: Int,
    cornerRadii: FloatArray? = null,
    clip: Boolean = true,
    @ColorInt rippleColor: Int = ThemeUtils.resolveColor(context, R.attr.siq_ripple_color)
) {
    // Any failure while building or setting the ripple is logged, not thrown.
    try {
        background = RippleDrawable(ColorStateList.valueOf(rippleColor), createGradientDrawable(cornerRadii = cornerRadii, color = color), null)
        outlineProvider = ViewOutlineProvider.BACKGROUND
        // Unlike setRoundedBackground, the outline provider is always set here, and clip only
        // controls clipping.
        clipToOutline = clip
    } catch (e: Throwable) {
        LiveChatUtil.log(e)
    }
}

fun createGradientDrawable(
    cornerRadii: FloatArray? = null, cornerRadius: Int? = null, @ColorInt color: Int? = null,
    strokeWidth: Int? = null, @ColorInt strokeColor: Int? = null) = GradientDrawable().apply {
    color?.let { setColor(ColorStateList.valueOf(it)) }
    // Per-corner radii win over the single radius, which is read only when cornerRadii is null.
    // Example: eight radii plus a cornerRadius of 12 uses only the eight radii.
    cornerRadii?.let { cornerRadiuses -> setCornerRadii(cornerRadiuses) } ?:
    cornerRadius?.let { cornerRadius -> this.cornerRadius = cornerRadius.toFloat() }
    // A stroke is only drawn when both its width and its color are given
    if (ValueChecks.isNotNull(strokeWidth) && ValueChecks.isNotNull(strokeColor))
        setStroke(strokeWidth!!, strokeColor!!)
    shape = GradientDrawable.RECTANGLE
}
