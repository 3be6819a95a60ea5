/*
 * Stateless TextOutput singleton that passes each cue group to DownloadHelper.e and hands the
 * list-based callback to TextOutputDefaults.
 */
package unnamed;

import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.text.TextOutput;

import java.util.List;

public final class CueForwarder2 implements TextOutput {
  public static final CueForwarder2 INSTANCE = new CueForwarder2();

  @Override
  public final void onCues(CueGroup cueGroup) {
    DownloadHelper.e(cueGroup);
  }

  @Override
  public void onCues(List list) {
    TextOutputDefaults.onCues(this, list);
  }
}
