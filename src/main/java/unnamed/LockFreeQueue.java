/*
 * Concurrent queue built from a chain of Segment buffers, with _cur pointing at the segment in use
 * and replaced only by compare-and-set. offer, poll and close each retry against the current
 * segment. When that segment can't take the operation, they advance _cur to its successor and try
 * again.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.Volatile;

public class LockFreeQueue<E> {
    public static final AtomicReferenceFieldUpdater CUR_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue.class, Object.class, "_cur");
    @Volatile
    private volatile Object _cur;

    public LockFreeQueue(boolean singleConsumer) {
        // Starts with one 8-slot segment and passes singleConsumer to it.
        this._cur = new Segment(8, singleConsumer);
    }

    public final boolean offer(E element) {
        while (true) {
            Segment segment = (Segment) CUR_UPDATER.get(this);
            int addLast = segment.addLast(element);
            // addLast returns 0 when the element is stored and 2 when the queue refuses it, in
            // which case false is returned. On 1 this segment is used up, so the loop moves past
            // it.
            if (addLast == 0) {
                return true;
            }
            if (addLast == 1) {
                Segment next = segment.next();
                // Spins until this thread swaps in next, or sees that another thread has already
                // moved _cur off segment.
                while (!CUR_UPDATER.compareAndSet(this, segment, next) && CUR_UPDATER.get(this) == segment) {}
            } else if (addLast == 2) {
                return false;
            }
        }
    }

    public final void close() {
        while (true) {
            Segment segment = (Segment) CUR_UPDATER.get(this);
            // close returns once it has closed a segment, or found one closed; a frozen segment
            // moves on to the next.
            if (segment.close()) {
                return;
            }
            Segment next = segment.next();
            while (!CUR_UPDATER.compareAndSet(this, segment, next) && CUR_UPDATER.get(this) == segment) {}
        }
    }

    public final int size() {
        Segment segment = (Segment) CUR_UPDATER.get(this);
        Objects.requireNonNull(segment);
        long state = Segment.STATE_UPDATER.get(segment);
        // tail index minus head index, masked to the index width
        return (int) ((state & 0xfffffffc0000000L) >> 30) - (int) ((0x3fffffffL & state) >> 0) & 0x3fffffff;
    }

    public final E poll() {
        while (true) {
            Segment segment = (Segment) CUR_UPDATER.get(this);
            Object takeFirst = segment.takeFirst();
            // REMOVED means this segment is drained and replaced, so the loop retries on its
            // successor.
            if (takeFirst != Segment.REMOVED) {
                return (E) takeFirst;
            }
            Segment next = segment.next();
            while (!CUR_UPDATER.compareAndSet(this, segment, next) && CUR_UPDATER.get(this) == segment) {}
        }
    }
}
