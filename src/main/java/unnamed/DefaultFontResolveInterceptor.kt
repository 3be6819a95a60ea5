/*
 * Static versions of the four font-resolution interceptor hooks, exposed to Java through
 * @JvmStatic. Each ignores the interceptor argument. Style and synthesis travel as plain Int
 * values rather than as their Compose wrapper types.
 */
package unnamed

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.PlatformResolveInterceptor

/** Pass-through defaults for [PlatformResolveInterceptor]: each returns its argument unchanged. */
internal object DefaultFontResolveInterceptor {
    @JvmStatic
    fun interceptFontWeight(interceptor: PlatformResolveInterceptor, fontWeight: FontWeight): FontWeight = fontWeight
    @JvmStatic
    fun interceptFontFamily(interceptor: PlatformResolveInterceptor, fontFamily: FontFamily?): FontFamily? = fontFamily
    @JvmStatic
    fun interceptFontStyle(interceptor: PlatformResolveInterceptor, fontStyle: Int): Int = fontStyle
    @JvmStatic
    fun interceptFontSynthesis(interceptor: PlatformResolveInterceptor, fontSynthesis: Int): Int = fontSynthesis
}
