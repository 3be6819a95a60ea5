/*
 * Groups two unrelated one-line helpers: one asks an HTTP data-source factory for a new data
 * source, the other makes a mutable copy of a protobuf long list with a given capacity.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.crypto.tink.shaded.protobuf.Internal;

public final class DataSourceUtils {
    public static DataSource createDataSource(HttpDataSource.Factory factory) {
        return factory.createDataSource();
    }

    public static Internal.ProtobufList copyListWithCapacity(Internal.LongList list, int capacity) {
        return list.mutableCopyWithCapacity(capacity);
    }
}
