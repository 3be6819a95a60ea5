/*
 * Adapts a Glide DataFetcher to read one asset path synchronously: subclasses supply
 * loadFromAssets to open the data and consume to release it. loadData keeps the loaded result in
 * loadedData before handing it to the callback, so that cleanup can later pass it to consume,
 * whose IOException is swallowed. cancel does nothing because the whole load finishes inside
 * loadData.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.DataSource;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import java.io.IOException;

public abstract class AssetLoader<T> implements DataFetcher<T> {
    public final String assetPath;
    public final AssetManager assets;
    public T loadedData;

    public abstract void consume(T t) throws IOException;

    public abstract T loadFromAssets(AssetManager assetManager, String str) throws IOException;

    public AssetLoader(AssetManager assetManager, String str) {
        this.assets = assetManager;
        this.assetPath = str;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super T> dataCallback) {
        try {
            T loaded = loadFromAssets(this.assets, this.assetPath);
            // Kept so cleanup can release it; if loadFromAssets throws, the field keeps its
            // earlier value (null on a fresh fetcher) and the callback receives the failure
            // instead.
            this.loadedData = loaded;
            dataCallback.onDataReady(loaded);
        } catch (IOException e) {
            dataCallback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        T t = this.loadedData;
        if (t != null) {
            try {
                consume(t);
            } catch (IOException ignored) {
            }
        }
    }

    @Override // unnamed.DataFetcher
    public void cancel() {
        // no-op
    }

    @Override // unnamed.DataFetcher
    @NonNull
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
