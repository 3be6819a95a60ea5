/*
 * Adds to MediaChannel a callback that receives the new output MediaFormat.
 */
package unnamed;

import android.media.MediaFormat;

public interface MediaFormatListener extends MediaChannel {
    void onOutputFormatChanged(MediaFormat mediaFormat);
}
