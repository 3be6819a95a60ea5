/*
 * Keeps an ordered list of data-class-to-encoder entries and answers lookups under the instance
 * lock: getEncoder returns the encoder of the first entry whose class is the requested class or a
 * supertype of it, or null when none matches.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry
{
    public final List<Entry<?>> entries;
    
    public EncoderRegistry() {
        this.entries = new ArrayList<Entry<?>>();
    }
    
    @Nullable
    public synchronized <Z> TypedSource<Z> getEncoder(@NonNull final Class<Z> clazz) {
        for (int size = this.entries.size(), i = 0; i < size; ++i) {
            final Entry<?> entry = this.entries.get(i);
            // First match wins, so with entries for Object then String, a lookup of String gets
            // the Object encoder.
            if (entry.dataClass.isAssignableFrom((Class<?>)clazz)) {
                return (TypedSource<Z>)entry.encoder;
            }
        }
        return null;
    }
    
    public static final class Entry<T>
    {
        public final Class<T> dataClass;
        public final TypedSource<T> encoder;
        
        public Entry(@NonNull final Class<T> dataClass, @NonNull final TypedSource<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }
    }
}
