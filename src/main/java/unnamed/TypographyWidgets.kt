/*
 * Three composable text styles that share the app font family and centred alignment. They differ
 * in their Material typography base and default colour, and callers may override the colour and
 * modifier.
 */
package unnamed

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

@Composable
fun Title(text: String, modifier: Modifier = Modifier, color: Color = ColorPalette.colorSuccess) {
    // Copying h5 makes it bold while keeping the theme's other h5 values.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontFamily = AppTypography.fontFamily,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.h5.copy(fontWeight = FontWeight.Bold)
    )
}

@Composable
fun SubTitle(text: String, modifier: Modifier = Modifier, color: Color = ColorPalette.colorInfo) {
    // The font size is fixed at 18sp over h6, so a theme change to h6's size won't reach it,
    // though other h6 values will.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontFamily = AppTypography.fontFamily,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.h6.copy(fontSize = 18.sp)
    )
}

@Composable
fun Caption(text: String, modifier: Modifier = Modifier, color: Color = ColorPalette.colorWarning) {
    // Unlike the two above, the theme's caption style is used unchanged.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontFamily = AppTypography.fontFamily,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.caption
    )
}
