/*
 * Transforms one RequestPayload into another; implementations may throw any exception.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface Interceptor2 {
  @NonNull
  RequestPayload intercept(@NonNull RequestPayload loadData) throws Exception;
}
