/*
 * Callback that receives one non-null ResultHolder2 through onResult.
 */
package unnamed;

import androidx.annotation.NonNull;

@Deprecated
public interface ResultCallback {
    void onResult(@NonNull ResultHolder2 result);
}
