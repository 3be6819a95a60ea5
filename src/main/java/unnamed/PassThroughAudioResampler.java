/*
 * Picks a mixer by comparing the first two int arguments: a smaller first value goes to
 * averageMixer, a larger one to copyMixer, and equal values copy the source into the destination
 * unchanged.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.nio.ShortBuffer;

public class PassThroughAudioResampler implements ShortBufferMixer {
    @Override
    public void mix(@NonNull ShortBuffer shortBuffer, int i, @NonNull ShortBuffer shortBuffer2, int i2, int i3) {
        if (i < i2) {
            ShortBufferMixer.averageMixer.mix(shortBuffer, i, shortBuffer2, i2, i3);
        } else if (i > i2) {
            ShortBufferMixer.copyMixer.mix(shortBuffer, i, shortBuffer2, i2, i3);
        } else if (i == i2) {
            // put copies every remaining sample of the source into the destination, advancing the
            // positions of both buffers.
            shortBuffer2.put(shortBuffer);
        } else {
            throw new IllegalArgumentException("Illegal use of PassThroughAudioResampler");
        }
    }
}
