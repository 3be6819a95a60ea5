/*
 * Single-method factory that builds a KeyWrapper from a view Context and may throw any exception.
 */
package unnamed;

import android.content.Context;

@FunctionalInterface
public interface ViewProviderFactory {
  KeyWrapper create(Context viewContext) throws Exception;
}
