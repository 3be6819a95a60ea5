/*
 * Wraps FontFamily.Resolver.resolve_DPcqOEQ so a caller can pass a mask instead of every argument:
 * each set bit replaces one argument before the call, and the resolver's State is returned
 * unchanged. Arguments whose bit is clear are passed exactly as given.
 */
package unnamed;

import androidx.compose.runtime.State;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontSynthesis;
import androidx.compose.ui.text.font.FontWeight;

public final class FontResolverDefaults {
    // Applies the default arguments of FontFamily.Resolver.resolve; each bit of defaultMask marks an omitted argument.
    public static State resolveWithDefaults(
            FontFamily.Resolver fontFamilyResolver, FontFamily fontFamily, FontWeight fontWeight, int fontStyle,
            int fontSynthesis, int defaultMask, Object superCallMarker) {
        // A non-null marker fails at once, before any argument is touched.
        if (superCallMarker != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: resolve-DPcqOEQ");
        }
        // Bit 1 passes a null family. Example: mask 6 (binary 110) replaces weight and style with
        // their normal values, while family and synthesis go through as given.
        if ((defaultMask & 1) != 0) {
            fontFamily = null;
        }
        if ((defaultMask & 2) != 0) {
            fontWeight = FontWeight.Companion.getNormal();
        }
        if ((defaultMask & 4) != 0) {
            fontStyle = FontStyle.Companion.getNormal___LCdwA();
        }
        if ((defaultMask & 8) != 0) {
            fontSynthesis = FontSynthesis.Companion.getAll_GVVA2EU();
        }
        return fontFamilyResolver.resolve_DPcqOEQ(fontFamily, fontWeight, fontStyle, fontSynthesis);
    }
}
