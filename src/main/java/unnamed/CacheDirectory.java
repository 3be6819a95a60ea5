/*
 * Picks external cache storage, falling back to internal when none is available, and creates a
 * fixed subdirectory inside it.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class CacheDirectory {
    public File cacheDir;

    public CacheDirectory(Context context) {
        if (context.getExternalCacheDir() != null) {
            this.cacheDir = context.getExternalCacheDir();
        } else {
            this.cacheDir = context.getCacheDir();
        }

        this.cacheDir = new File(this.cacheDir, "Mobilisten");

        if (!this.cacheDir.exists()) {
            this.cacheDir.mkdirs();
        }
    }

    public File getCacheDirectory() {
        // Checked on every call since the folder may be deleted after the constructor made it.
        if (!this.cacheDir.exists()) {
            this.cacheDir.mkdirs();
        }

        return this.cacheDir;
    }
}
