package unnamed

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

/**
 * Dialog texts: a bold title and a plain description, both in the app font and left aligned.
 */
object AppTexts {

    @Composable
    fun title(text: String, modifier: Modifier = Modifier) {
        Text(
            text = text,
            modifier = modifier,
            fontFamily = AppTypography.fontFamily,
            style = MaterialTheme.typography.h6.copy(fontWeight = FontWeight.Bold)
        )
    }

    @Composable
    fun description(text: String, modifier: Modifier = Modifier) {
        Text(
            text = text,
            modifier = modifier,
            fontFamily = AppTypography.fontFamily,
            style = MaterialTheme.typography.body1
        )
    }
}
