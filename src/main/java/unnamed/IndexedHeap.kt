/*
 * Each element holds its own slot and owning heap, so removeAt can take it out by index without
 * searching. add appends and sifts up; removeAt fills the gap with the last element and sifts it
 * up or down; swap keeps the stored indexes in step. The size is read and written through
 * SIZE_UPDATER.
 */
package unnamed

import java.util.Arrays
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.PublishedApi
import kotlin.jvm.Volatile

// Binary min-heap whose elements keep track of their own position in it.
public open class IndexedHeap<T> where T : IndexedHolder, T : Comparable<T> {
    @JvmField
    var heap: Array<T?>? = null

    @Volatile
    private var _size = 0

    fun size(): Int {
        return SIZE_UPDATER.get(this)
    }

    @PublishedApi
    internal fun peek(): T? {
        return when {
            // After every element is removed, slot 0 has been cleared to null, so peek returns
            // null then as well.
            heap != null -> heap!![0]
            else -> null
        }
    }

    @PublishedApi
    internal fun add(element: T) {
        // Every element must be an EventLoopBase.ScheduledTask, or this cast throws.
        val task = element as EventLoopBase.ScheduledTask
        task.setItem(this)
        var heap = heap
        if (heap == null) {
            heap = arrayOfNulls<IndexedHolder>(4) as Array<T?>
            this.heap = heap
        } else if (size() >= heap.size) {
            // Grows by doubling once full, e.g. from 4 to 8 slots.
            heap = Arrays.copyOf(heap, size() * 2)
            this.heap = heap
        }

        heap[size()] = element
        task.index = size()
        SIZE_UPDATER.set(this, size() + 1)
        siftUp(size() - 1)
    }

    @PublishedApi
    internal fun removeAt(index: Int): T {
        val arr = heap!!
        SIZE_UPDATER.set(this, size() - 1)

        var i = index
        if (i < size()) {
            // Puts the last element into the removed slot, so the removed one now sits at the old
            // last index and is read out below.
            swap(i, size())
            val iParent = (i - 1) / 2
            // The moved element may be smaller than its new parent, and then it only needs to
            // rise; otherwise it sinks toward the smaller child.
            if (i > 0 && arr[i]!! < arr[iParent]!!) {
                swap(i, iParent)
                siftUp(iParent)
            } else {
                var iChild = 2 * i + 1
                while (iChild < size()) {
                    val iRight = iChild + 1
                    if (iRight < size() && arr[iRight]!! < arr[iChild]!!) {
                        iChild = iRight
                    }
                    if (arr[i]!! <= arr[iChild]!!) {
                        break
                    }

                    swap(i, iChild)
                    i = iChild
                    iChild = 2 * i + 1
                }
            }
        }

        val result = arr[size()]
        // Detaches the removed element: it gets no owner and index -1.
        result!!.setItem(null)
        result.setIndex(-1)
        arr[size()] = null
        return result
    }

    fun siftUp(index: Int) {
        var i = index
        while (i > 0) {
            val iParent = (i - 1) / 2
            val arr = heap
            if (arr!![iParent]!! <= arr[i]!!) {
                break
            }

            swap(i, iParent)
            i = iParent
        }
    }

    fun swap(i: Int, j: Int) {
        val arr = heap!!
        val iItem = arr[j]!!
        val jItem = arr[i]!!

        arr[i] = iItem
        arr[j] = jItem
        // Both elements record their new slot, so later removeAt calls by index stay correct.
        iItem.setIndex(i)
        jItem.setIndex(j)
    }

    companion object {
        @JvmField
        val SIZE_UPDATER: AtomicIntegerFieldUpdater<IndexedHeap<*>> =
            AtomicIntegerFieldUpdater.newUpdater(IndexedHeap::class.java, "_size")

    }
}
