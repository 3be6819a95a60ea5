package unnamed;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.DataSource;
import androidx.annotation.Nullable;

/**
 * Contract for a cancellable loading step. Its callback lets fetchers report data, report a
 * failure, or ask to be run again.
 */
public interface LoadStep {

  interface FetcherCallback {

    /**
     * The key the data came from can differ from the key that was attempted, and the data may be
     * null.
     */
    void onDataFetcherReady(DigestUpdatable sourceKey, @Nullable Object data, DataFetcher<?> fetcher,
        DataSource dataSource, DigestUpdatable attemptedKey);

    void onDataFetcherFailed(DigestUpdatable attemptedKey, Exception e, DataFetcher<?> fetcher,
        DataSource dataSource);

    void reschedule();
  }

  void cancel();

  boolean isCancelled();
}
