/*
 * Single-method test that says whether a possibly null object matches.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface ObjectFilter {

    boolean matches(@Nullable Object obj);
}
