/*
 * Accepts directory entries whose name starts with the stored prefix; the directory and the
 * FileNameSource argument play no part.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public class PrefixFilenameFilter implements FilenameFilter {
    public final String prefix;

    public PrefixFilenameFilter(FileNameSource Pname, String Pthe_prefix) {
        this.prefix = Pthe_prefix;
    }

    @Override // java.io.FilenameFilter
    public boolean accept(File Pdirectory, String Pname) {
        return Pname.startsWith(this.prefix);
    }
}
