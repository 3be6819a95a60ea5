/*
 * Stream helpers. copyStream moves bytes through a 4096-byte buffer until end of stream,
 * readAllBytes collects them in a SegmentedByteStream through copyStream, and readAsString decodes
 * chars with the platform default charset. DEFAULT_FLAGS is always 0.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.Charset;

import org.apache.commons.io.output.StringBuilderWriter;

public class StreamUtils2 {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        char separatorChar = File.separatorChar;
        StringBuilderWriter sw = new StringBuilderWriter(4);
        PrintWriter line = new PrintWriter(sw);
        // Closes the PrintWriter on both paths; a close failure during an exception is attached as
        // suppressed, and the first exception is rethrown.
        try {
            line.println();
            String eol = sw.toString();
            line.close();
        } catch (Throwable th) {
            try {
                line.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    /**
     * Neither stream is closed or flushed here; the caller keeps ownership of both.
     */
    public static int copyStream(InputStream in, OutputStream out) throws IOException {
        long total = 0;
        byte[] buffer = new byte[4096];
        while (true) {
            int read = in.read(buffer);
            int n = read;
            if (-1 != read) {
                out.write(buffer, 0, n);
                total += n;
            } else {
                // The total is kept as a long so large copies don't overflow. Past
                // Integer.MAX_VALUE the method returns -1, although every byte was still copied;
                // example: a 3 GB copy returns -1.
                return total > 2147483647L ? -1 : (int) total;
            }
        }
    }

    public static byte[] readAllBytes(InputStream in) throws IOException {
        SegmentedByteStream out = new SegmentedByteStream();
        copyStream(in, out);
        return out.toByteArray();
    }

    @Deprecated
    public static String readAsString(InputStream in) throws IOException {
        Charset charset = Charset.defaultCharset();
        StringBuilderWriter writer = new StringBuilderWriter();
        char[] buffer = new char[4096];
        Charset available = charset != null ? charset : Charset.defaultCharset();
        InputStreamReader reader = new InputStreamReader(in, available);
        while (true) {
            // Reads up to 4096 chars at a time until -1; the reader is not closed, so the stream
            // stays open for the caller.
            int read = reader.read(buffer);
            int n = read;
            if (-1 == read) {
                return writer.toString();
            }
            writer.write(buffer, 0, n);
        }
    }
}
