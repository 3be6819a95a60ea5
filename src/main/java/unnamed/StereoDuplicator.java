/*
 * Converts mono 16-bit samples to interleaved stereo by writing each input sample to two output
 * positions.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.nio.ShortBuffer;

public class StereoDuplicator implements ShortBufferCopier {

    // Copy each input sample to two output channels.
    @Override
    public void copyShorts(@NonNull ShortBuffer inputBuffer, @NonNull ShortBuffer outputBuffer) {
        // Each frame needs two output slots. Example: 10 samples in and 15 slots free gives
        // min(10, 7) = 7 frames, and the 3 leftover input samples stay unread.
        int framesAvailable = Math.min(inputBuffer.remaining(), outputBuffer.remaining() / 2);
        for (int i = 0; i < framesAvailable; i++) {
            short sample = inputBuffer.get();
            outputBuffer.put(sample);
            outputBuffer.put(sample);
        }
    }

    @Override
    public int passThrough(int inputSize) {
        // The output is always twice the input, matching the two shorts written per sample.
        return inputSize * 2;
    }

}
