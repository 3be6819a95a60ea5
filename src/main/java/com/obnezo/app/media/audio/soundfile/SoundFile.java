/*
 * Holds the decoded audio of one sound file with its format and per-frame tables, as public fields
 * that other code fills and reads. getSamplesPerFrame derives a frame size from the sample count
 * and framesPerPixel.
 */
package com.obnezo.app.media.audio.soundfile;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

public class SoundFile {

    public int sampleRate;
    public int channels;
    public int bitsPerSample;
    public int numFrames;
    public int numSamples;
    public ByteBuffer decodedBytes;
    public ShortBuffer decodedShorts;
    public int frameCount;
    public int[] frameGains;
    public int[] frameLengths;
    public int[] frameOffsets;
    public int framesPerPixel;
    public ProgressListener progressListener = null;
    public File file = null;
    /** Size of the encoded input file in bytes. */
    public int fileSize;
    /** Average bit rate of the encoded input in kbit/s. */
    public int avgBitRate;

    /**
     * Falls back to 1024 when either field is zero, which also avoids dividing by zero. For
     * example, 44100 samples with framesPerPixel 10 give 4410.
     */
    public int getSamplesPerFrame() {
        if ((numSamples == 0) || (framesPerPixel == 0)) {
            return 1024;
        }

        return numSamples / framesPerPixel;
    }

    public interface ProgressListener {
    }

    /**
     * As a non-static inner class, it can only be created through an existing SoundFile instance.
     */
    public class InvalidInputException extends Exception {

        public InvalidInputException(String message) {
            super(message);
        }
    }
}
