/*
 * Keeps a growable array of subscriber slots for a shared flow, handing them out and taking them
 * back under the object's lock. allocateSlot finds a slot, doubling the array when full, and
 * freeSlot releases one and resumes the continuations the slot returns. slotCount tracks live
 * slots. Once getSubscriptionCount has created it, a SubscriptionCountStateFlow mirrors that
 * count. Subclasses supply the array and slot factories.
 */
package unnamed

import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.internal.SubscriptionCountStateFlow

import kotlin.coroutines.Continuation

@Suppress("UNCHECKED_CAST")
abstract class SharedFlowBase<S : AbstractSharedFlowSlot<*>> {

    private var slots: Array<S?>? = null
    private var nextIndex = 0
    private var subscriptionCount: SubscriptionCountStateFlow? = null

    /**
     * Slot array creation.
     *
     * @param size new array size.
     * @return new array.
     */
    abstract fun createSlotArray(size: Int): Array<S?>

    /**
     * Slot creation.
     *
     * @return new slot.
     */
    abstract fun createSlot(): S

    /**
     * Synchronized subscription count supplier.
     *
     * @return current count.
     */
    fun getSubscriptionCount(): StateFlow<Int> {
        return synchronized(this) {
            // Created lazily from the current slotCount; later changes arrive through the
            // increment calls in allocateSlot and freeSlot.
            subscriptionCount ?: SubscriptionCountStateFlow(slotCount).also { subscriptionCount = it }
        }
    }

    /** Allocated slots count.
     *
     */
    protected var slotCount = 0

    /** Synchronized slot allocation.
     *
     * @return created slot.
     */
    fun allocateSlot(): S {
        val result: S
        val subscriptionCount: SubscriptionCountStateFlow?
        synchronized(this) {
            var slots = this.slots
            if (slots == null) {
                // The first allocation starts with two slots; when slotCount reaches the size the
                // array doubles, for example from 2 to 4 to 8.
                slots = createSlotArray(2)
                this.slots = slots
            } else if (slotCount >= slots.size) {
                slots = slots.copyOf(slots.size * 2)
                this.slots = slots
            }
            // The search starts at nextIndex and wraps to 0, so allocations rotate through the
            // array rather than always scanning from index 0.
            var i = nextIndex
            var slot: S?
            while (true) {
                slot = slots[i]
                if (slot == null) {
                    slot = createSlot()
                    slots[i] = slot
                }
                i++
                if (i >= slots.size) i = 0
                if ((slot as AbstractSharedFlowSlot<Any>).allocateLocked(this)) break // break when found an empty slot
            }
            // nextIndex ends just past the slot taken; taking index 1 of a 2-slot array sets it to
            // 0.
            this.nextIndex = i
            slotCount++
            result = slot!!
            subscriptionCount = this.subscriptionCount
        }
        // The count flow is updated after leaving the lock, using the reference read inside it.
        subscriptionCount?.increment(1)
        return result
    }

    /**
     * Freeing slot.
     *
     * @param slot slot to free.
     */
    fun freeSlot(slot: S) {
        val subscriptionCount: SubscriptionCountStateFlow?
        var continuations: Array<Continuation<Unit>?> = arrayOf()
        synchronized(this) {
            slotCount--
            subscriptionCount = this.subscriptionCount
            if (slotCount == 0) this.nextIndex = 0 // reset index for more predictable behavior
            continuations = (slot as AbstractSharedFlowSlot<Any>).freeLocked(this)
        }
        // Continuations are resumed only after the lock is released, so resumed code never runs
        // while holding it.
        for (continuation in continuations) {
            continuation?.resumeWith(Result.success(Unit))
        }
        subscriptionCount?.increment(-1)
    }
}
