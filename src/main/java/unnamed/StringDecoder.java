package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Strings that the code keeps in a hidden form next to their readable value. The hidden form is
 * not decoded here: decode gives the readable value that the caller passes with it.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    @Nullable
    public static String decode(@NonNull String hidden, @Nullable String value) {
        return value;
    }
}
