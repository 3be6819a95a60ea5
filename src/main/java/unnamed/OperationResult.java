package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * Wrapper class for the result of an operation.
 */
@AnyThread
public final class OperationResult {
    /** Whether the operation succeeded or not. */
    public final boolean succeeded;

    /**
     * timestampMs is accepted but not stored, and both factories pass -1.
     */
    public OperationResult(boolean succeeded, long timestampMs) {
        this.succeeded = succeeded;
    }

    /** Obtains an instance representing a successful operation. */
    @NonNull public static OperationResult success() {
        return new OperationResult(true /* succeeded */, -1L /* timestampMs */);
    }

    /** Obtains an instance representing a failed operation. */
    @NonNull public static OperationResult failure() {
        return new OperationResult(false /* succeeded */, -1L /* timestampMs */);
    }
}
