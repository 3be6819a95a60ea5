/*
 * Recursively deletes everything inside a directory while leaving the directory itself, and stops
 * with an IOException at the first entry that cannot be deleted.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public final class FileUtils3 {
    public static final Charset US_ASCII = Charset.forName("US-ASCII");

    static {
        // The result is discarded; the call only makes class loading fail if UTF-8 is unavailable.
        Charset.forName("UTF-8");
    }

    public static void deleteRecursively(File file) throws IOException {
        // listFiles gives null when the path is not a directory or cannot be read, which leads to
        // the exception at the end.
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File file2 : listFiles) {
                if (file2.isDirectory()) {
                    // A directory is emptied first because File.delete fails on a non-empty
                    // directory.
                    deleteRecursively(file2);
                }
                if (!file2.delete()) {
                    throw new IOException("failed to delete file: " + file2);
                }
            }
            return;
        }
        throw new IOException("not a readable directory: " + file);
    }
}
