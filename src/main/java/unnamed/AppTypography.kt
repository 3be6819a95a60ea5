/*
 * Wraps a single font resource in a family and builds a Material typography that applies it to
 * body1, button and caption at 16, 14 and 12 sp, all at normal weight.
 */
package unnamed

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import net.synovo.um.android.bossrevapp.R

object AppTypography {

    val fontFamily = FontFamily(Font(R.font.idt_sans_normal))

    /**
     * Only three styles are set here; the rest keep Material defaults, though defaultFontFamily
     * still gives them this family.
     */
    val typography = Typography(
        defaultFontFamily = fontFamily,
        body1 = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = fontFamily
        ),
        button = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = fontFamily
        ),
        caption = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = fontFamily
        )
    )
}
