/*
 * Deprecated static helper whose ignoreCues does nothing with its arguments.
 */
package unnamed;

import androidx.media3.exoplayer.text.TextOutput;

import java.util.List;

public final class TextOutputHelper {
    @Deprecated
    public static void ignoreCues(TextOutput textOutput, List list) {
    }
}
