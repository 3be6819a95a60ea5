package unnamed;

import androidx.annotation.NonNull;

public interface ResultListener {

    /**
     * Invoked with a non-null InAppErrorInfo describing the result.
     */
    void onResult(@NonNull InAppErrorInfo result);
}
