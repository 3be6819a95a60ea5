/*
 * Forwards sample data to a TrackOutput, passing 0 as the last argument of each sampleData call.
 * One method copies bytes from a ParsableByteArray; the other reads from a DataReader and returns
 * sampleData's byte count.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

/**
 * Utility methods for writing sample data to a {@link TrackOutput}.
 */
public class SampleDataWriter implements SampleDataHelper {
    public static void writeSampleData(TrackOutput writer, ParsableByteArray samples, int length) {
        writer.sampleData(samples, length, 0);
    }

    /**
     * With allowEndOfInput true, end of input gives C.RESULT_END_OF_INPUT instead of an
     * EOFException.
     */
    public static int readSampleData(TrackOutput writer, DataReader reader, int length, boolean allowEndOfInput) throws IOException {
        return writer.sampleData(reader, length, allowEndOfInput, 0);
    }
}
