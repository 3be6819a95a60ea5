/*
 * Accepts only files whose names start with "temp_pic" and rejects null names. The constructor
 * argument is ignored.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public class TempPicFilter implements FilenameFilter {
    public TempPicFilter(TempFileCleaner manager) {
    }

    @Override // java.io.FilenameFilter
    public boolean accept(File dir, String filename) {
        return filename != null && filename.startsWith("temp_pic");
    }
}
