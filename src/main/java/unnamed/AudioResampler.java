package unnamed;

import androidx.annotation.NonNull;

import java.nio.ShortBuffer;

/**
 * Converts interleaved 16-bit PCM from one sample rate to another, reading inputBuffer and writing
 * outputBuffer; channels is 1 or 2 for both.
 */
public interface AudioResampler {
    void resample(@NonNull ShortBuffer inputBuffer, int inputSampleRate, @NonNull ShortBuffer outputBuffer, int outputSampleRate, int channels);
}
