/*
 * Returns the given value unchanged and ignores the audio processor argument.
 */
package unnamed;

import androidx.media3.common.audio.AudioProcessor;

public final class AudioTimestamps {
    public static long passThrough(AudioProcessor audioProcessor, long value) {
        return value;
    }
}
