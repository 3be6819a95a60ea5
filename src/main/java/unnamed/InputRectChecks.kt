/*
 * No-op rect check, callable even on a null input service.
 */
package unnamed

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.input.PlatformTextInputService

fun PlatformTextInputService?.validateRect(rect: Rect) {
    // Does nothing.
}
