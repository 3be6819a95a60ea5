package unnamed

import android.widget.TextView
import androidx.annotation.AttrRes

/** The live-chat text style of message bodies and captions: the SDK typeface, no extra padding. */
fun TextView.applyTextStyle() {
    typeface = AppTheme.typeface
    includeFontPadding = false
}

/** Sets the text colour to the one the theme attribute [attr] resolves to. */
fun TextView.setTextColorResId(@AttrRes attr: Int) {
    setTextColor(ThemeUtils.resolveColor(context, attr))
}
