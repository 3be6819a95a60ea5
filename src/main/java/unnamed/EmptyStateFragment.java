/*
 * A LockFreeQueue of QueueItem created with the constructor flag false.
 */
package unnamed;

public final class EmptyStateFragment extends LockFreeQueue<QueueItem> {
    public EmptyStateFragment() {
        super(false);
    }
}
