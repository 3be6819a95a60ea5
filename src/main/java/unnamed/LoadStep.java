package unnamed;

import androidx.annotation.Nullable;

/**
 * A cancellable loading step. Its callback reports ready data, failure, or a reschedule request.
 */
public interface LoadStep {

  interface FetcherCallback {

    void onDataFetcherReady(DigestUpdatable sourceKey, @Nullable Object data, DataFetcher2<?> fetcher,
        DataSource2 dataSource, DigestUpdatable attemptedKey);

    void onDataFetcherFailed(DigestUpdatable attemptedKey, Exception e, DataFetcher2<?> fetcher,
        DataSource2 dataSource);

    void reschedule();
  }

  void cancel();

  boolean isCancelled();
}
