package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A registry linking resource classes to other resource classes they can be transcoded to, and the
 * {@link Transcoder} that can perform the actual conversion.
 */
public class TranscoderRegistry {
  /**
   * Guarded by this object's lock only inside the synchronized method; other access to the public
   * list takes no lock.
   */
  public final List<Entry<?, ?>> entries = new ArrayList<>();

  /**
   * Never returns null. The result is empty when no entry matches, and its order follows
   * registration.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public synchronized <Z, R> List<Class<R>> getRegisteredResourceClasses(
      @NonNull Class<Z> dataClass,
      @NonNull Class<R> resourceClass) {
    List<Class<R>> result = new ArrayList<>();
    // Fast path if Z and R are actually the same thing.
    if (resourceClass.isAssignableFrom(dataClass)) {
      result.add(resourceClass);
      return result;
    }

    for (Entry<?, ?> entry : entries) {
      // The contains check drops duplicates when several entries share a resource class.
      if (entry.handles(dataClass, resourceClass) && !result.contains((Class<R>) entry.resourceClass)) {
        result.add((Class<R>) entry.resourceClass);
      }
    }

    return result;
  }

  public static final class Entry<Z, R> {
    public final Class<Z> dataClass;
    public final Class<R> resourceClass;
    public final Transcoder<Z, R> encoder;

    public Entry(@NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass,
        @NonNull Transcoder<Z, R> encoder) {
      this.dataClass = dataClass;
      this.resourceClass = resourceClass;
      this.encoder = encoder;
    }

    /**
     * Example: an Object-to-String entry handles (Integer, CharSequence), because Object accepts
     * Integer and CharSequence accepts String.
     */
    public boolean handles(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
      return this.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(
          this.resourceClass);
    }
  }
}
