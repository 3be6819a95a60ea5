/*
 * Deletes the attachment disk cache files as an RxJava Completable: it errors when no disk cache
 * instance can be obtained, and otherwise deletes the files in the cache directory that
 * CACHE_FILTER accepts and then completes.
 */
package unnamed;

import java.io.File;

/**
 * Task to be executed in order to remove objects that are saved on disk cache.
 */
public class ClearDiskCacheTask implements io.reactivex.CompletableOnSubscribe {
    public final AttachmentCache cacheProvider;

    public ClearDiskCacheTask(AttachmentCache cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    @Override
    public void subscribe(io.reactivex.CompletableEmitter observableEmitter) throws Exception {
        AttachmentDiskCache diskCache = cacheProvider.getDiskCache();
        if (null == diskCache) {
            observableEmitter.onError(new RuntimeException("obtaining disk cache intance failed"));
        } else {
            File[] files = diskCache.cacheDir.listFiles(AttachmentDiskCache.CACHE_FILTER);
            for (int i = 0; i < files.length; i++) {
                // The result of delete is not checked, so completion doesn't mean every file was
                // removed.
                files[i].delete();
            }
            observableEmitter.onComplete();
        }
    }
}
