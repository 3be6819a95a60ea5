/*
 * Linked-list segment whose removal follows a packed counter: bits from 16 up count pointers
 * referencing the segment and the low 16 bits count cleaned slots. The segment counts as removed
 * once the whole word equals getMaxSlots(), meaning no pointers remain and every slot is cleaned,
 * and isNextMarked() is false.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.JvmField;
import kotlin.jvm.Volatile;

public abstract class PointerSegment<S extends PointerSegment<S>> extends ListNode<S> implements Cancellable2 {
    public static final AtomicIntegerFieldUpdater POINTERS_UPDATER = AtomicIntegerFieldUpdater.newUpdater(PointerSegment.class, "cleanedAndPointers");
    @JvmField
    public final long index;
    // pointer count in the bits from 16 up, cleaned slot count below
    @Volatile
    private volatile int cleanedAndPointers;

    public PointerSegment(long id, S node, int pointers) {
        super(node);
        this.index = id;
        this.cleanedAndPointers = pointers << 16;
    }

    public abstract int getMaxSlots();

    @Override
    public boolean isRemoved() {
        return POINTERS_UPDATER.get(this) == getMaxSlots() && !isNextMarked();
    }

    public final boolean tryRelease() {
        // -65536 removes one pointer unit (1 << 16). Example: with 4 slots, one pointer and all
        // slots cleaned the word is 65540; releasing leaves 4, so true is returned when
        // isNextMarked() is false.
        return POINTERS_UPDATER.addAndGet(this, -65536) == getMaxSlots() && !isNextMarked();
    }

    /**
     * The CAS loop adds a pointer unless the segment is already removable, and retries when
     * another thread changed the word between the read and the swap.
     */
    public final boolean tryAcquire() {
        int current;
        do {
            current = POINTERS_UPDATER.get(this);
            if (current == getMaxSlots() && !isNextMarked()) {
                return false;
            }
        } while (!POINTERS_UPDATER.compareAndSet(this, current, current + 65536));
        return true;
    }

    public final void incrementPointer() {
        // Counts one cleaned slot; the slot that brings the word to getMaxSlots while no pointers
        // remain unlinks the segment.
        if (POINTERS_UPDATER.incrementAndGet(this) == getMaxSlots()) {
            unlink();
        }
    }

    public abstract void onCancellation(int slot, Throwable cause, CoroutineContext context);
}
