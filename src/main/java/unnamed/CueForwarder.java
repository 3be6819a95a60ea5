/*
 * Shared TextOutput singleton. CueGroup callbacks are forwarded to
 * DefaultRendererCapabilitiesList.Factory.a, and list-form cues go to TextOutputHelper.ignoreCues.
 */
package unnamed;

import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.DefaultRendererCapabilitiesList;
import androidx.media3.exoplayer.text.TextOutput;

import java.util.List;

public final class CueForwarder implements TextOutput {
    public static final CueForwarder INSTANCE = new CueForwarder();

    @Override
    public final void onCues(CueGroup cueGroup) {
        DefaultRendererCapabilitiesList.Factory.a(cueGroup);
    }

    @Override
    public void onCues(List list) {
        TextOutputHelper.ignoreCues(this, list);
    }
}
