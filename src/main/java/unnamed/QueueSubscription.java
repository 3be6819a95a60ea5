/*
 * Joins Observer2 and Releasable into one type and adds no members of its own.
 */
package unnamed;

public interface QueueSubscription<T> extends Observer2<T>, Releasable {
}
