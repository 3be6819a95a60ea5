package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Builds {@link LoadData} for a model.
 *
 * @param <Model> The type of the model.
 * @param <Data>  The type of data provided by the fetcher.
 */
public interface ModelLoader<Model, Data> {

    /**
     * May return null, so callers must handle the case where no load data is built.
     */
    @Nullable
    LoadData<Data> buildLoadData(@NonNull Model model, int width, int height, @NonNull Options options);

    boolean canHandle(@NonNull Model model);

    class LoadData<Data> {
        public final DigestUpdatable sourceKey;
        public final List<DigestUpdatable> alternateKeys;
        public final DataFetcher2<Data> fetcher;

        /**
         * This constructor always sets an empty alternate key list. A null key or fetcher throws
         * NullPointerException.
         */
        public LoadData(@NonNull DigestUpdatable sourceKey, @NonNull DataFetcher2<Data> fetcher) {
            List<DigestUpdatable> alternateKeys = Collections.emptyList();
            this.sourceKey = Objects.requireNonNull(sourceKey, "Argument must not be null");
            this.alternateKeys = Objects.requireNonNull(alternateKeys, "Argument must not be null");
            this.fetcher = Objects.requireNonNull(fetcher, "Argument must not be null");
        }
    }
}
