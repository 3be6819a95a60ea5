/*
 * Marker interface: a ReactiveSource of T that adds no members.
 */
package unnamed;

public interface TypedPublisher<T> extends ReactiveSource<T> {
}
