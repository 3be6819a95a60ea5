package unnamed;

import java.util.Map;

/**
 * Callback that receives a single result as a map from string keys to arbitrary values.
 */
public interface ResultCallback5 {
    void onResult(Map<String, Object> params);
}
