/*
 * A single-file-per-key cache over a DiskLruCache. Keys are derived from a DigestUpdatable by
 * SafeKeyGenerator. store serializes writers of the same key through KeyLocker, writes only when
 * no entry exists, and commits only after a successful encode. load returns the entry's file, or
 * null. The cache is opened lazily and shared. clear closes it and deletes its directory, then
 * drops the reference so the next access reopens it.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public class DiskCacheWrapper implements FileCache2 {
    public final File directory;
    public DiskLruCache diskLruCache;
    public final long maxSize;

    public final SafeKeyGenerator safeKeyGenerator;

    @Deprecated
    public DiskCacheWrapper(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
        this.safeKeyGenerator = new SafeKeyGenerator();
    }

    @Override
    public void store(DigestUpdatable digestUpdatable, FileCache2.CacheMetadata cacheMetadata) {
        KeyLocker.LockEntry lockEntry;
        DataRequestHolder dataRequestHolder;
        // The same safe key names both the per-key lock and the cache entry.
        String safeKey = this.safeKeyGenerator.getSafeKey(digestUpdatable);
        KeyLocker keyLocker = this.keyLocker;

        synchronized (keyLocker) {
            // Under the locker's monitor an entry is found, or taken from the pool, or created.
            // holders counts its users, and release in the finally block balances the count.
            lockEntry = keyLocker.locks.get(safeKey);
            if (lockEntry == null) {
                KeyLocker.LockPool lockPool = keyLocker.pool;
                synchronized (lockPool.entries) {
                    lockEntry = lockPool.entries.poll();
                }
                if (lockEntry == null) {
                    lockEntry = new KeyLocker.LockEntry();
                }
                keyLocker.locks.put(safeKey, lockEntry);
            }
            lockEntry.holders++;
        }

        // The per-key lock is taken after leaving the locker monitor, so waiting on one key does
        // not block lookups for others.
        lockEntry.lock.lock();

        try {
            if (Log.isLoggable("DiskLruCacheWrapper", Log.VERBOSE)) {
                String.valueOf(digestUpdatable);
            }
            try {
                DiskLruCache diskCache = getDiskCache();
                // An existing entry is left as is; only the first writer for a key stores data.
                if (diskCache.get(safeKey) == null) {
                    DiskLruCache.Editor e = diskCache.edit(safeKey);
                    if (e != null) {
                        try {
                            // Index 0 is the only file per entry; load reads the same slot.
                            File tempFile = e.getFile(0);

                            // cacheMetadata must be a DataRequestHolder, or this cast throws.
                            dataRequestHolder = (DataRequestHolder) cacheMetadata;
                            // Only a true result from encode commits the edit; false leaves it
                            // uncommitted, so the finally block aborts it.
                            if (dataRequestHolder.source.encode(dataRequestHolder.data, tempFile, dataRequestHolder.observer)) {
                                DiskLruCache.completeEdit(e.diskLruCache, e, true);
                                e.committed = true;
                            }

                        } finally {
                            // Uncommitted edits are aborted; a failing abort is ignored.
                            if (!e.committed) {
                                try {
                                    e.abort();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    } else {
                        throw new IllegalStateException("Had two simultaneous puts for: " + safeKey);
                    }
                }
            } catch (IOException unused) {
            }
        } finally {
            // The key is released even when encoding throws, so the holder count and lock stay
            // balanced.
            keyLocker.release(safeKey);
        }


    }

    @Override
    public File load(DigestUpdatable digestUpdatable) {
        DiskLruCache.Value value;
        String safeKey = this.safeKeyGenerator.getSafeKey(digestUpdatable);
        if (Log.isLoggable("DiskLruCacheWrapper", Log.VERBOSE)) {
            Objects.toString(digestUpdatable);

        }

        File tempFile;
        tempFile = null;
        try {
            DiskLruCache diskCache = getDiskCache();
            value = diskCache.get(safeKey);
            if (value != null) {

                // Returns null both on a cache miss and when opening or reading the cache throws
                // IOException.
                tempFile = value.files[0];

            }
        } catch (IOException ignored) {
        }

        return tempFile;


    }

    public final DiskLruCache getDiskCache() throws IOException {
        // Opened once on first use and shared until resetDiskCache clears the reference.
        synchronized (this) {
            if (this.diskLruCache == null) {
                this.diskLruCache = DiskLruCache.open(this.directory, 1, 1, this.maxSize);
            }
            return this.diskLruCache;
        }
    }

    @Override
    public synchronized void clear() {
        try {
            DiskLruCache diskCache = getDiskCache();
            diskCache.close();
            FileUtils3.deleteRecursively(diskCache.directory);
        } catch (IOException ignored) {
        } catch (Throwable th) {
            // The reference is also dropped when a non-IO error escapes, so the next access
            // reopens a fresh cache.
            resetDiskCache();
            throw th;
        }
        resetDiskCache();
    }

    public final synchronized void resetDiskCache() {
        this.diskLruCache = null;
    }

    public final KeyLocker keyLocker = new KeyLocker();
}
