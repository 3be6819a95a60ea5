package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stream helpers for the download, upload and API code: release a stream in a finally block
 * without letting a second failure hide the first. A null stream is ignored.
 */
public final class DownloadListeners {

    private DownloadListeners() {
    }

    /** Flushes, then closes; an IOException from either step is dropped. */
    public static void flushAndClose(OutputStream outputStream) {
        if (outputStream == null) {
            return;
        }
        try {
            outputStream.flush();
        } catch (IOException ignored) {
        }
        closeQuietly(outputStream);
    }

    /** Closes, dropping any IOException. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
