/*
 * Node of a lock-free doubly linked list whose links change only by compare-and-set through the
 * companion's field updaters. A node's next holds its successor, a Removed marker wrapping the
 * successor once the node is deleted, or a PendingOperation that readers perform before reading
 * again. prev is only a hint: c walks forward from it to the true predecessor, unlinking removed
 * nodes and caching the result, while d and a.onDecided repair prev after a link change. A new
 * node points to itself both ways.
 */
package unnamed

import kotlinx.coroutines.internal.Removed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.jvm.JvmField
import kotlin.jvm.internal.PropertyReference0Impl
import kotlin.PublishedApi
import kotlin.jvm.Volatile

open class LockFreeLinkedListNode {
    @Volatile
    private var _next: Any = this
    @Volatile
    private var _prev: Any = this
    @Volatile
    private var _removedRef: Any? = null

    public companion object {
        @JvmField
        val b = AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode::class.java, Any::class.java, "_next")
        @JvmField
        val c = AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode::class.java, Any::class.java, "_prev")
        @JvmField
        val d = AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode::class.java, Any::class.java, "_removedRef")
    }

    /**
     * Walks forward from the cached previous node to the node whose next is this one,
     * unlinking removed nodes on the way, and stores it as the previous node.
     * Returns null if this node is removed.
     */
    fun c(op: PendingOperation?): LockFreeLinkedListNode? {
        retry@ while (true) {
            val prev = c.get(this) as LockFreeLinkedListNode
            var cur = prev
            var last: LockFreeLinkedListNode? = null
            while (true) {
                val curNext = b.get(cur)
                if (curNext === this) {
                    if (prev === cur) return cur
                    // Losing this swap means another thread moved prev, so the walk restarts from
                    // its new value.
                    if (!c.compareAndSet(this, prev, cur)) continue@retry
                    return cur
                }
                if (h()) return null
                if (curNext == null) return cur
                if (curNext is PendingOperation) {
                    // A pending operation on cur's link is completed on cur's behalf, then the
                    // walk restarts.
                    curNext.perform(cur)
                    continue@retry
                }
                if (curNext is Removed) {
                    if (last != null) {
                        // Unlinks the removed cur by pointing last past it to the node its marker
                        // wraps, then resumes from last.
                        if (!b.compareAndSet(last, cur, curNext.node)) continue@retry
                        cur = last
                        last = null
                    } else {
                        // With no live node known behind cur, steps back along cur's own prev
                        // link.
                        cur = c.get(cur) as LockFreeLinkedListNode
                    }
                    continue
                }
                last = cur
                cur = curNext as LockFreeLinkedListNode
            }
        }
    }

    /**
     * Makes this node next's predecessor, retrying the swap until it wins or this node's next is
     * no longer next; if this node was removed meanwhile, next recomputes its own predecessor.
     */
    fun d(next: LockFreeLinkedListNode) {
        while (true) {
            val nextPrev = c.get(next)
            if (e() !== next) return
            if (c.compareAndSet(next, nextPrev, this)) {
                if (h()) next.c(null)
                return
            }
        }
    }

    /** Reads the next reference, helping any pending operation stored there first. */
    fun e(): Any? {
        while (true) {
            val next = b.get(this)
            if (next !is PendingOperation) return next
            next.perform(this)
        }
    }

    fun f(): LockFreeLinkedListNode {
        val next = e()
        return (next as? Removed)?.node ?: (next as LockFreeLinkedListNode)
    }

    /**
     * Returns the predecessor; for a removed node c gives null, so the loop follows prev links
     * back to the first node not removed.
     */
    fun g(): LockFreeLinkedListNode {
        c(null)?.let { return it }
        var prev = c.get(this) as LockFreeLinkedListNode
        while (prev.h()) prev = c.get(prev) as LockFreeLinkedListNode
        return prev
    }

    open fun h(): Boolean = e() is Removed

    override fun toString(): String = "${b(this)}@${DebugStrings.hexAddress(this)}"

    /** Bound reference to `classSimpleName`, used by [toString]. */
    class b(target: Any) : PropertyReference0Impl(target, DebugStrings::class.java, "classSimpleName", "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;", 1){
        override fun get(): Any? {
            return DebugStrings.classSimpleName(receiver)
        }
    }

    @PublishedApi
    internal abstract class a(@JvmField val queue: LockFreeLinkedListNode) :
        ConsensusSelect() {
        @JvmField
        var next: LockFreeLinkedListNode? = null

        /**
         * On success, replaces this descriptor in the affected node's next with queue and repairs
         * next's prev through d; on failure, restores next, or leaves the link untouched when next
         * is null.
         */
        override fun onDecided(consensus: Any?, failure: Any?) {

            val affected = consensus as LockFreeLinkedListNode
            val success = failure == null
            val update = if (success) queue else next ?: return
            if (b.compareAndSet(affected, this@a, update) && success) {
                queue.d(next!!)
            }
        }
    }
}
