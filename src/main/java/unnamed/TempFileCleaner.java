package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Deletes the temporary pictures ("temp_pic*") left in the app's temp directory that are older
 * than one minute, so written captures do not pile up.
 */
public final class TempFileCleaner implements Runnable {
    public static final long MAX_AGE_MILLIS = 60_000L;

    public final Context context;

    public TempFileCleaner(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        File directory;
        try {
            directory = ImageUtils2.getTempDirectory(context);
        } catch (IOException e) {
            return;
        }
        File[] files = directory != null ? directory.listFiles(new TempPicFilter(this)) : null;
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (now - file.lastModified() > MAX_AGE_MILLIS) {
                file.delete();
            }
        }
    }
}
