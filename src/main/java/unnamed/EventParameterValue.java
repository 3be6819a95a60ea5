package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One JSON value of the tracker's event parameters (JsonWrapper): its kind, and the value read as
 * a string, an object (JsonStorage) or an array (SafeJsonArray).
 */
@AnyThread
public interface EventParameterValue {

    int getType();

    @NonNull
    String asString();

    @Nullable
    JsonStorage asArray();

    boolean isArray();

    boolean isNull();

    boolean isNumber();

    @NonNull
    Object getValue();

    @Nullable
    SafeJsonArray asObject();

    boolean isBoolean();

    boolean isValid();
}
