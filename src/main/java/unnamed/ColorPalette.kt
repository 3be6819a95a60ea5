package unnamed

import androidx.compose.ui.graphics.Color

/**
 * The app's Compose colors, matching the app_* colors in res/values.
 */
object ColorPalette {
    val colorBrand = Color(0xFFCE58A1)
    val colorBrandLight = Color(0xFF924DCB)
    val colorAccent = Color(0xFFCD7955)
    val colorAlert = Color(0xFFD32F2F)
    val colorInfo = Color(0xFF3A5F1F)
    val colorSuccess = Color(0xFF39C5AB)
    val colorWarning = Color(0xFFCD7955)
    val colorNeutral = Color(0xFFF2F2F2)
    val colorWhite = Color(0xFFFFFFFF)
}

/** The same colors under the top-level names the theme and the text field use. */
val colorBrand get() = ColorPalette.colorBrand
val colorAccent get() = ColorPalette.colorAccent
val colorAlert get() = ColorPalette.colorAlert
val colorNeutral get() = ColorPalette.colorNeutral
