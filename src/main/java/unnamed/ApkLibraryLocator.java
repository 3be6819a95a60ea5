/*
 * Finds a native library inside the app's installed APKs and returns the open archive together
 * with the matching entry. The base APK is searched first, then each split APK in the order the
 * system reports them. Within an APK the ABIs are tried in the caller's order, so the first listed
 * ABI that has the library wins. The returned ZipFile is left open for the caller, while archives
 * without a match are closed.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkLibraryLocator implements LibraryLocator {

    /**
     * Pairs an open archive with the entry found in it; whoever receives it must close zipFile.
     */
    public static class ApkEntry {
        public ZipFile zipFile;
        public ZipEntry zipEntry;

        public ApkEntry(ZipFile zipFile, ZipEntry zipEntry) {
            this.zipFile = zipFile;
            this.zipEntry = zipEntry;
        }
    }

    /**
     * Returns null when no searched APK holds lib/<abi>/<libraryName> for any of the given ABIs,
     * or when none of them could be opened.
     */
    public final ApkEntry findLibraryEntry(Context context, String[] abis, String libraryName, FileNameSource fileNameSource) {
        String[] sourceDirs;
        ZipEntry zipEntry;
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        // Without splits only sourceDir is searched; with two splits the array becomes {sourceDir,
        // split0, split1}.
        if (splitSourceDirs == null || splitSourceDirs.length == 0) {
            sourceDirs = new String[]{applicationInfo.sourceDir};
        } else {
            sourceDirs = new String[splitSourceDirs.length + 1];
            sourceDirs[0] = applicationInfo.sourceDir;
            System.arraycopy(splitSourceDirs, 0, sourceDirs, 1, splitSourceDirs.length);
        }
        ZipFile zipFile = null;
        for (String sourceDir : sourceDirs) {
            zipFile = null;
            int attempt = 0;
            // Opens read-only, trying up to five times (attempt 0 through 4); if every attempt
            // fails, zipFile stays null and this APK is skipped.
            while (true) {
                int nextAttempt = attempt + 1;
                if (attempt >= 5) {
                    break;
                }
                try {
                    zipFile = new ZipFile(new File(sourceDir), 1);
                    break;
                } catch (IOException ignored) {
                    attempt = nextAttempt;
                }
            }
            if (zipFile != null) {
                int lookup = 0;
                while (true) {
                    int nextLookup = lookup + 1;
                    if (lookup < 5) {
                        for (String abi : abis) {
                            // For abi arm64-v8a and libraryName libfoo.so this builds
                            // lib/arm64-v8a/libfoo.so on a platform whose separator is '/'.
                            String entryName = "lib" + File.separatorChar + abi + File.separatorChar + libraryName;
                            Object[] formatArgs = {entryName, sourceDir};
                            Objects.requireNonNull(fileNameSource);
                            String.format(Locale.US, "Looking for %s in APK %s...", formatArgs);
                            zipEntry = zipFile.getEntry(entryName);
                            if (zipEntry != null) {
                                return new ApkEntry(zipFile, zipEntry);
                            }
                        }
                        lookup = nextLookup;
                    } else {
                        break;
                    }
                }
                // Reached only when no entry matched, so this archive is not handed out; close
                // errors are ignored.
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }
}
