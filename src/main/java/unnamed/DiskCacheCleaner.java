package unnamed;

public class DiskCacheCleaner implements ContactListener {
    public final BitmapCache owner;

    public DiskCacheCleaner(BitmapCache owner) {
        this.owner = owner;
    }

    @Override
    public void subscribe(CompletionEmitter emitter) throws Exception {
        // The memory cache is cleared first, even if the disk cache cannot be opened. Only the
        // disk step decides between complete and error.
        owner.memoryCache.evictAll();
        DiskCache cache = BitmapCache.openDiskCache(owner);
        if (cache != null) {
            cache.reset();
            ((EmitterCompletable.Ackable) emitter).onComplete();
        } else {
            Exception error = new RuntimeException("obtaining disk cache intance failed");
            ((EmitterCompletable.Ackable) emitter).onError(error);
        }
    }
}
