/*
 * Declares one operation from an input buffer with one channel count into an output buffer with
 * another, given a count, plus two shared implementations.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.nio.ShortBuffer;

public interface ShortBufferMixer {
    public static final ShortBufferMixer copyMixer = new DownsampleAudioResampler();
    /**
     * The second shared implementation is a method reference to a resample method on a fresh
     * JsonConverter2.
     */
    public static final ShortBufferMixer averageMixer = new JsonConverter2()::resample;

    void mix(@NonNull ShortBuffer input, int inputChannels, @NonNull ShortBuffer output, int outputChannels, int count);
}
