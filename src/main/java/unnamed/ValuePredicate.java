/*
 * Adds a matches test for a single input to the interface it extends.
 */
package unnamed;

public interface ValuePredicate<T> extends TypedSubscriber<T> {
    boolean matches(final T input);
}
