/*
 * Keeps an ordered list, empty at first, of registrations, each pairing a class with the
 * FileValidator kept for it.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ServiceRegistry {
    public final List<Registration<?>> registrations = new ArrayList<>();

    public static final class Registration<T> {
        public final Class<T> type;
        public final FileValidator<T> factory;

        public Registration(@NonNull Class<T> cls, @NonNull FileValidator<T> factory) {
            this.type = cls;
            this.factory = factory;
        }
    }
}
