/*
 * A fixed block of SEGMENT_SIZE atomically updated cells, chained to a previous segment through
 * PointerSegment. When a cell's waiter is cancelled, the cell is overwritten with CANCELLED_MARKER
 * and counted through incrementPointer.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.coroutines.CoroutineContext;

public final class SemaphoreSegment extends PointerSegment<SemaphoreSegment> {

    public final AtomicReferenceArray cells = new AtomicReferenceArray(SemaphoreConstants.SEGMENT_SIZE);

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
    }

    @Override
    public int getMaxSlots() {
        return SemaphoreConstants.SEGMENT_SIZE;
    }

    @Override
    public void onCancellation(int index, Throwable cause, CoroutineContext context) {
        // The marker is written before the count changes, so the slot already reads as cancelled
        // once the count moves.
        cells.set(index, SemaphoreConstants.CANCELLED_MARKER);
        incrementPointer();
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + id + ", hashCode=" + hashCode() + ']';
    }
}
