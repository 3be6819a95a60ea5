/*
 * Keeps pooled bitmap slots in two priority queues ordered by ascending zOrder, so poll() yields
 * the lowest zOrder first. trimPool, holding lock, recycles slots from the recycle queue before
 * touching the reserve queue, until the two together hold fewer than 120. findEntry is a linear
 * equals() search over either queue.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

public class BitmapPool {
    /**
     * Limit for the combined size of both queues and the initial capacity of each; trimPool stops
     * once the total falls to 119.
     */
    private static final int MAX_CACHE_SIZE = 120;

    public final List<BitmapSlot> entries;
    public final Object lock = new Object();

    /**
     * Orders entries based on zOrder field.
     */
    public class EntryOrderComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            int z1 = ((BitmapSlot) o1).zOrder;
            int z2 = ((BitmapSlot) o2).zOrder;
            // Compares instead of subtracting, so extreme zOrder values cannot overflow into the
            // wrong sign.
            return z1 == z2 ? 0 : z1 > z2 ? +1 : -1;
        }
    }

    public final PriorityQueue<BitmapSlot> reserveQueue;
    public final PriorityQueue<BitmapSlot> recycleQueue;

    public BitmapPool() {
        EntryOrderComparator comparator = new EntryOrderComparator();
        this.reserveQueue = new PriorityQueue<>(MAX_CACHE_SIZE, comparator);
        this.recycleQueue = new PriorityQueue<>(MAX_CACHE_SIZE, comparator);
        this.entries = new ArrayList<>();
    }

    /**
     * Searches {@code queue} for an entry equal to {@code entry}.
     *
     * @return the matching entry if found, otherwise null.
     */
    @Nullable
    public static BitmapSlot findEntry(PriorityQueue<BitmapSlot> queue, BitmapSlot entry) {
        // A PriorityQueue iterates in no sorted order, so every element is checked and the cost
        // grows with queue size.
        for (BitmapSlot e : queue) {
            if (e.equals(entry)) {
                return e;
            }
        }
        return null;
    }

    public final void trimPool() {
        synchronized (lock) {
            // Example: reserve 100 and recycle 30 give 130, so 11 recycle slots are polled and
            // their bitmaps recycled, leaving 119; the reserve loop then does nothing.
            while (reserveQueue.size() + recycleQueue.size() >= MAX_CACHE_SIZE
                    && !recycleQueue.isEmpty()) {
                recycleQueue.poll().bitmap.recycle();
            }
            // Reserve slots are recycled only when emptying the recycle queue was not enough to
            // bring the total under the limit.
            while (reserveQueue.size() + recycleQueue.size() >= MAX_CACHE_SIZE
                    && !reserveQueue.isEmpty()) {
                reserveQueue.poll().bitmap.recycle();
            }
        }
    }
}
