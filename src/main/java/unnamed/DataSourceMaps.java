/*
 * Returns an empty, immutable header map whatever data source is passed; the argument is never
 * read.
 */
package unnamed;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;

import java.util.Collections;
import java.util.Map;

public final class DataSourceMaps {
    @UnstableApi
    public static Map noResponseHeaders(final DataSource dataSource) {
        return Collections.emptyMap();
    }
}
