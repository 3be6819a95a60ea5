/*
 * Reports every ParagraphIntrinsics as non-empty, returning false without reading it.
 */
package unnamed;

import androidx.compose.ui.text.ParagraphIntrinsics;

public final class TextLayoutHelperKt {

    public static boolean isIntrinsicsEmpty(ParagraphIntrinsics intrinsics) {
        return false;
    }
}
