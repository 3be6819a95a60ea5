/*
 * Registry of handler registrations grouped by a string key, with keys kept in first-seen order.
 * handlersFor lazily creates and returns the live list for a key, and callers add registrations to
 * it. findTypes walks the keys in that order and collects the distinct result classes of matching
 * registrations. Both methods synchronize on the registry instance.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventBus2 {

  /**
   * Keys are kept in insertion order, beside the map, so findTypes returns results in a stable
   * order that does not depend on HashMap iteration.
   */
  public final List<String> keys = new ArrayList<>();
  public final Map<String, List<Registration<?, ?>>> handlersByKey = new HashMap<>();

  @NonNull
  public final synchronized List<Registration<?, ?>> handlersFor(@NonNull String resourceClass) {
    if (!keys.contains(resourceClass)) {
      keys.add(resourceClass);
    }

    List<Registration<?, ?>> retValue = handlersByKey.get(resourceClass);
    if (retValue == null) {
      retValue = new ArrayList<>();
      handlersByKey.put(resourceClass, retValue);
    }

    return retValue;
  }

  @NonNull
  public synchronized <T, R> List<Class<R>> findTypes(@NonNull Class<T> dataClass,
      @NonNull Class<R> resourceClass) {
    List<Class<R>> results = new ArrayList<>();

    for (String key : keys) {
      List<Registration<?, ?>> handlersForClass = handlersByKey.get(key);
      if (handlersForClass == null) {
        continue;
      }

      for (Registration<?, ?> registration : handlersForClass) {
        // The contains check removes duplicates: two registrations both producing Bitmap add
        // Bitmap once.
        if (registration.matches(dataClass, resourceClass) && !results.contains(
            registration.resultType)) {
          results.add((Class<R>) registration.resultType);
        }
      }
    }

    return results;
  }

  public static class Registration<T, R> {

    public final Class<T> inputType;
    public final Class<R> resultType;
    public final StreamDecoder<T, R> handler;

    public Registration(@NonNull Class<T> inputType,
        @NonNull Class<R> resultType,
        StreamDecoder<T, R> handler) {

      this.inputType = inputType;
      this.resultType = resultType;
      this.handler = handler;
    }

    public boolean matches(@NonNull Class<?> inputType, @NonNull Class<?> resultType) {
      // The registration's input must be a supertype of the requested data class, and the
      // requested result a supertype of the registration's result. For example, Object to Bitmap
      // matches a request for InputStream to Object.
      return this.inputType.isAssignableFrom(inputType) && resultType.isAssignableFrom(this.resultType);
    }
  }
}
