/*
 * A media channel that creates a Surface for a given format and is told when the output format
 * changes.
 */
package unnamed;

import android.media.MediaFormat;
import android.view.Surface;

public interface VideoOutput extends MediaChannel {

    Surface createSurface(MediaFormat format);

    void onOutputFormatChanged(MediaFormat format);
}
