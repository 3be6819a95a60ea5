/*
 * Sets the named entry s of the given value sequence to n boxed as a Dp, then returns the
 * properties sequence of the separate InspectorInfo passed in.
 */
package unnamed;

import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;
import androidx.compose.ui.unit.Dp;

public final class ComposeInspectorHelper
{
    public static ValueElementSequence addDpProperty(final float n, final ValueElementSequence valueElementSequence, final String s, final InspectorInfo inspectorInfo) {
        valueElementSequence.set(s, Dp.box_impl(n));
        return inspectorInfo.getProperties();
    }
}
