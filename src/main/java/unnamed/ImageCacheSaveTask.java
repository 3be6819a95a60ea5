package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.disklrucache.DiskLruCache;

import io.reactivex.functions.Action;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a bitmap as PNG into the disk part of a BitmapCache under key, where CachedBitmapLoader
 * finds it after a memory miss. Without a disk cache, nothing is written.
 */
public final class ImageCacheSaveTask implements Action {
    @NonNull
    public final BitmapCache cache;
    @NonNull
    public final String key;
    @NonNull
    public final Bitmap bitmap;

    public ImageCacheSaveTask(@NonNull BitmapCache cache, @NonNull String key, @NonNull Bitmap bitmap) {
        this.cache = cache;
        this.key = key;
        this.bitmap = bitmap;
    }

    @Override
    public void run() throws IOException {
        DiskCache diskCache = BitmapCache.getDiskCache(cache);
        if (diskCache == null || diskCache.lruCache == null) {
            return;
        }
        synchronized (diskCache) {
            DiskLruCache.Editor editor = diskCache.lruCache.edit(diskCache.keyFor(key));
            // Another save of the same key is in progress; it stores an equal snapshot.
            if (editor == null) {
                return;
            }
            try {
                try (OutputStream out = new FileOutputStream(editor.getFile(0))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                editor.commit();
            } finally {
                editor.abortUnlessCommitted();
            }
        }
    }
}
