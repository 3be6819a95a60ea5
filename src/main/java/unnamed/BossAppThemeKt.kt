/*
 * Wraps Compose content in a MaterialTheme whose colour palette follows the dark flag, which
 * defaults to the system setting, while typography and shapes stay the same in both modes.
 */
package unnamed

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * Both palettes set the same primary and primaryVariant, so only the remaining Material defaults
 * differ between dark and light.
 */
private val darkColorPalette = darkColors(
    primary = colorBrand,
    primaryVariant = colorAlert
)

private val lightColorPalette = lightColors(
    primary = colorBrand,
    primaryVariant = colorAlert
)

@Composable
fun BossAppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colors = if (darkTheme) darkColorPalette else lightColorPalette,
        typography = AppTypography.typography,
        shapes = ShapeDefaults.defaultShapes,
        content = content
    )
}
