/*
 * Clears a bitmap cache as a Completable source: on subscription the memory cache is emptied
 * first, then the disk cache is reset, and the emitter completes or reports an error.
 */
package unnamed;

public class DiskCacheCleaner implements io.reactivex.CompletableOnSubscribe {
    public final BitmapCache owner;

    public DiskCacheCleaner(BitmapCache owner) {
        this.owner = owner;
    }

    @Override
    public void subscribe(io.reactivex.CompletableEmitter emitter) throws Exception {
        owner.memoryCache.evictAll();
        DiskCache cache = BitmapCache.getDiskCache(owner);
        // With no disk cache instance, the memory cache has still been evicted, but the emitter
        // signals an error instead of completing.
        if (cache != null) {
            cache.reset();
            emitter.onComplete();
        } else {
            Exception error = new RuntimeException("obtaining disk cache intance failed");
            emitter.onError(error);
        }
    }
}
