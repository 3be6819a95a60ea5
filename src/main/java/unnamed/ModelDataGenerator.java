/*
 * Drives a source load in a Glide decode. startNext walks the helper's load-data list and starts
 * the first fetcher whose data source is cacheable or whose data class has a load path. When
 * dataToCache holds data, the next startNext first writes it to the disk cache. If the entry can
 * be read back, later work goes to a DataGenerator over that key; otherwise the data goes straight
 * to the outer callback. The fields are volatile, so writes from other threads are visible to
 * startNext.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ModelDataGenerator implements DataFetcher2, DataFetcher2.FetcherCallback {
    public final DataFetcher2.FetcherCallback callback;
    public volatile DataGenerator currentGenerator;
    public volatile Object dataToCache;
    public final DecodeHelper<?> helper;
    public volatile SourceModelLoader.LoadData<?> loadData;
    public volatile DataCacheKey originalKey;
    /**
     * Index of the next load-data entry to try; it only grows, so each entry is tried at most
     * once.
     */
    public volatile int sourceIndex;

    public ModelDataGenerator(DecodeHelper<?> helper, DataFetcher2.FetcherCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public boolean startNext() {
        // dataToCache is cleared before caching so the same object is not written twice; false
        // from cacheData means the data already reached the callback, which counts as started.
        Object data = this.dataToCache;
        if (data != null) {
            this.dataToCache = null;
            try {
                if (!cacheData(data)) {
                    return true;
                }
            } catch (IOException e) {
            }
        }
        DataGenerator dataGenerator = this.currentGenerator;
        // A DataGenerator set up by cacheData is tried first; the source search moves on only when
        // it has nothing to start.
        if (dataGenerator != null && dataGenerator.startNext()) {
            return true;
        }
        this.currentGenerator = null;
        this.loadData = null;
        boolean started = false;
        // The list size is read again on each pass; e.g. with three entries and sourceIndex 1,
        // entries 1 and 2 are tried until one starts.
        while (!started && (this.sourceIndex < this.helper.getLoadData().size() ? 1 : 0) != 0) {
            List<?> loadData = this.helper.getLoadData();
            int i = this.sourceIndex;
            this.sourceIndex = i + 1;
            SourceModelLoader.LoadData<?> index = (SourceModelLoader.LoadData<?>) loadData.get(i);
            this.loadData = index;
            // Null entries are skipped, as are entries whose data is neither cacheable nor
            // decodable.
            if (index != null && (this.helper.diskCacheStrategy.isDataCacheable(this.loadData.fetcher.getDataSource()) || this.helper.hasLoadPath(this.loadData.fetcher.getDataClass()))) {
                started = true;
                SourceModelLoader.LoadData<?> loadData2 = this.loadData;
                this.loadData.fetcher.loadData(this.helper.priority, new SourceCallback(this, loadData2));
            }
        }
        return started;
    }

    @Override
    public void cancel() {
        SourceModelLoader.LoadData<?> loadData = this.loadData;
        if (loadData != null) {
            loadData.fetcher.cancel();
        }
    }

    @Override
    public void reschedule() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns true when the stored entry can be read back from the disk cache, which makes a
     * DataGenerator for the source key the next step; returns false after passing the rewound data
     * to the outer callback.
     */
    public final boolean cacheData(Object obj) throws IOException {
        int i = ElapsedTime.base;
        long startTime = SystemClock.elapsedRealtimeNanos();
        // once the data is handed to the callback, the fetcher is no longer cleaned up here
        boolean loadingFromSource = false;
        try {
            // The stored data is the rewound form of obj, taken from the rewinder the glide
            // context supplies.
            com.bumptech.glide.load.data.a rewinder = this.helper.glideContext.a().g(obj);
            Object rewoundData = rewinder.a();
            FileValidator validator = this.helper.getValidator(rewoundData);
            DataRequestHolder dataRequestHolder = new DataRequestHolder(validator, rewoundData, this.helper.options);
            DataCacheKey dataCacheKey = new DataCacheKey(this.loadData.sourceKey, this.helper.signature);
            FileCache2 filecache = this.helper.getDiskCache();
            filecache.store(dataCacheKey, dataRequestHolder);
            if (Log.isLoggable("SourceGenerator", Log.VERBOSE)) {
                dataCacheKey.toString();
                Objects.toString(obj);
                validator.toString();
                ElapsedTime.elapsedMillis(startTime);
            }
            // A successful read-back records originalKey and replaces currentGenerator, so the
            // next startNext serves the data from disk.
            if (filecache.load(dataCacheKey) != null) {
                this.originalKey = dataCacheKey;
                this.currentGenerator = new DataGenerator(Collections.singletonList(this.loadData.sourceKey), this.helper, this);
                return true;
            }
            if (Log.isLoggable("SourceGenerator", Log.DEBUG)) {
                Objects.toString(this.originalKey);
                Objects.toString(obj);
            }
            loadingFromSource = true;
            this.callback.onDataFetcherReady(this.loadData.sourceKey, rewinder.a(), this.loadData.fetcher, this.loadData.fetcher.getDataSource(), this.loadData.sourceKey);
            return false;
        } finally {
            if (!loadingFromSource) {
                this.loadData.fetcher.cleanup();
            }
        }
    }

    @Override
    public void onDataFetcherReady(DigestUpdatable key, Object data, SourceFetcher<?> fetcher, DataSource dataSource, DigestUpdatable attemptedKey) {
        // Forwards the data with the current loadData's data source and reuses key as the
        // attempted key, in place of the values the fetcher reported.
        this.callback.onDataFetcherReady(key, data, fetcher, this.loadData.fetcher.getDataSource(), key);
    }

    @Override
    public void onDataFetcherFailed(DigestUpdatable attemptedKey, Exception e, SourceFetcher<?> fetcher, DataSource dataSource) {
        // Also swaps in the current loadData's data source for the one passed in.
        this.callback.onDataFetcherFailed(attemptedKey, e, fetcher, this.loadData.fetcher.getDataSource());
    }
}
