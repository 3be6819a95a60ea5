package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

/**
 * Counts what the image loader does (cache hits and misses, downloads) on its own thread.
 * Messages: 0 cache hit, 1 cache miss, 4 download finished (obj = byte count as Long).
 */
public class Stats {
    public static final int CACHE_HIT = 0;
    public static final int CACHE_MISS = 1;
    public static final int DOWNLOAD_FINISHED = 4;

    public final HandlerThread statsThread;
    public final Handler handler;
    public long cacheHits;
    public long cacheMisses;
    public long totalDownloadSize;
    public int downloadCount;

    public Stats() {
        statsThread = new HandlerThread("ImageLoader-Stats", Process.THREAD_PRIORITY_BACKGROUND);
        statsThread.start();
        handler = new StatsHandler(statsThread.getLooper(), this);
    }

    public void dispatchCacheHit() {
        handler.sendEmptyMessage(CACHE_HIT);
    }

    public void dispatchCacheMiss() {
        handler.sendEmptyMessage(CACHE_MISS);
    }

    private static final class StatsHandler extends Handler {
        private final Stats stats;

        StatsHandler(Looper looper, Stats stats) {
            super(looper);
            this.stats = stats;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CACHE_HIT:
                    stats.cacheHits++;
                    break;
                case CACHE_MISS:
                    stats.cacheMisses++;
                    break;
                case DOWNLOAD_FINISHED:
                    stats.downloadCount++;
                    stats.totalDownloadSize += (Long) msg.obj;
                    break;
                default:
                    break;
            }
        }
    }
}
