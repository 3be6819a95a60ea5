/*
 * Wraps Material buttons for a uniform look: each helper forwards the tap callback to the Material
 * component and styles its label with the theme's button typography, overriding only the size, the
 * AppTypography font family and, in the text variant, the color.
 */
package unnamed

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object AppButtons {

@Composable
fun filledButton(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 14.sp,
    onTap: () -> Unit,
    enabled: Boolean = true
) {
    // The 85 dp corner radius exceeds half of a typical button height, so both ends render fully
    // round.
    Button(
        onClick = onTap,
        modifier = modifier,
        shape = RoundedCornerShape(85.dp),
        enabled = enabled
    ) {
        Text(
            text = text,
            style = MaterialTheme.typography.button.copy(
                fontSize = fontSize,
                fontFamily = AppTypography.fontFamily
            )
        )
    }
}

/**
 * Takes no modifier or enabled flag, so it always keeps the default layout and stays tappable.
 */
@Composable
fun textButton(
    text: String,
    fontSize: TextUnit = 14.sp,
    color: Color = MaterialTheme.typography.button.color,
    onTap: () -> Unit
) {
    TextButton(
        onClick = onTap
    ) {
        Text(
            text = text,
            style = MaterialTheme.typography.button.copy(
                color = color,
                fontSize = fontSize,
                fontFamily = AppTypography.fontFamily
            )
        )
    }
}
}
