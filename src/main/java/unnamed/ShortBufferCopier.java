package unnamed;

import androidx.annotation.NonNull;

import java.nio.ShortBuffer;

/**
 * Moves 16-bit audio samples from one buffer to another and tells how many samples an input of a
 * given size yields.
 */
public interface ShortBufferCopier {
    void copyShorts(@NonNull ShortBuffer inputBuffer, @NonNull ShortBuffer outputBuffer);

    int passThrough(int inputSize);
}
