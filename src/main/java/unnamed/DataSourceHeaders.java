package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Collections;
import java.util.Map;

public final class DataSourceHeaders {
  /**
   * Returns an empty header map for the given data source.
   *
   * @param source the data source
   * @return the headers
   */
  public static Map emptyHeaders(DataSource source) {
        // The source is ignored. The returned map is always empty and immutable.
        return Collections.emptyMap();
    }
}
