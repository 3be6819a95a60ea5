/*
 * Receives start, percentage and ratio progress, and a non-null error.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ProgressCallback {
    void onStart();

    void onProgress(int percentage);

    void onRatio(double val);

    void onError(@NonNull Throwable throwable);
}
