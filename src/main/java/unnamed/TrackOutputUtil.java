/*
 * Forwards sample data to a TrackOutput with sampleDataPart 0, from either a byte array or a
 * DataReader. For the DataReader, b is passed as allowEndOfInput and the count that sampleData
 * reports is returned.
 */
package unnamed;

import androidx.media3.common.DataReader;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.TrackOutput;

import java.io.IOException;

public final class TrackOutputUtil {
    public static void writeSampleData(TrackOutput trackOutput, ParsableByteArray data, int length) {
        trackOutput.sampleData(data, length, 0);
    }

    public static int sampleDataFromReader(TrackOutput trackOutput, DataReader input, int length, boolean b) throws IOException {
        return trackOutput.sampleData(input, length, b, 0);
    }
}
