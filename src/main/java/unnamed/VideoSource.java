/*
 * Contract for a media source that is initialized, has tracks selected by type, and is read one
 * sample at a time into a caller-provided Sample, with seeking, position, duration, orientation,
 * an optional location and release calls.
 */
package unnamed;

import android.media.MediaFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

public interface VideoSource {

    /**
     * Mutable holder passed to readSampleData to be filled with one sample's data, flags and time.
     */
    class Sample {
        public ByteBuffer data;
        public boolean keyFrame;
        public boolean endOfStream;
        public long timeUs;
    }

    void initialize();

    boolean advance();

    long seekTo(long seekTo);

    @Nullable
    MediaFormat getTrackFormat(@NonNull TrackType type);

    void selectTrack(@NonNull TrackType type);

    boolean canSelectTrack(@NonNull TrackType type);

    void readSampleData(@NonNull Sample sample);

    long getPositionUs();

    long getDurationUs();

    @Nullable
    double[] getLocation();

    int getOrientation();

    void releaseTrack(@NonNull TrackType type);

    void release();

    boolean isInitialized();
}
