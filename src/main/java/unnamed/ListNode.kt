package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.jvm.Volatile

/**
 * Node of a lock-free doubly-linked list; removed nodes are unlinked by [unlink].
 */
@Suppress("NOTHING_TO_INLINE")
abstract class ListNode<N : ListNode<N>>(prev: N?) {
  /**
   * The closed-segment marker reads as null, so a closed node looks like the list's end.
   */
  @Suppress("UNCHECKED_CAST")
  val next: N?
    get() = nextUpdater.get(this)
      .let { if (it === CLOSED_SEGMENT) null else it as N? }

  @Volatile
  private var _next: Any? = null

  @Volatile
  private var _prev: Any? = prev

  abstract val isRemoved: Boolean

  val isNextMarked: Boolean
    inline get() = (next == null)

  @Suppress("UNCHECKED_CAST")
  val prev: N?
    inline get() = prevUpdater.get(this) as N?

  fun clearPrev() = prevUpdater.lazySet(this, null)

  @Suppress("UNCHECKED_CAST")
  fun unlink() {
    // A node without next is the tail and is never unlinked; the next!! below relies on this.
    if (isNextMarked) return
    try_again@ while (true) {
      // Looking for the first not removed prev.
      var prev = this.prev
      while (prev != null && prev.isRemoved) {
        prev = prevUpdater.get(prev) as N?
      }
      // Looking for the first not removed next, or the last one.
      var next: N = this.next!!
      // Stops at the last node even when it is removed, so the tail stays linked.
      while (next.isRemoved) {
        next = next.next ?: break
      }
      // Link `prev` and `next`; a cleared `prev` of `next` stays cleared.
      while (true) {
        val current = prevUpdater.get(next)
        // Retries only when prev changed at the same time; a null prev is kept null.
        if (prevUpdater.compareAndSet(next, current, if (current == null) null else prev)) break
      }
      if (prev != null) nextUpdater.set(prev, next)
      // Re-link if `next` or `prev` has been removed in the meantime.
      if ((next.isRemoved && !next.isNextMarked) || (prev != null && prev.isRemoved)) {
        continue@try_again
      }
      return
    }
  }

  companion object {
    @JvmField
    val nextUpdater: AtomicReferenceFieldUpdater<ListNode<*>, Any> =
      AtomicReferenceFieldUpdater.newUpdater(ListNode::class.java, Any::class.java, "_next")

    @JvmField
    val prevUpdater: AtomicReferenceFieldUpdater<ListNode<*>, Any> =
      AtomicReferenceFieldUpdater.newUpdater(ListNode::class.java, Any::class.java, "_prev")

    @JvmStatic
    fun nextOf(node: ListNode<*>): Any? = nextUpdater[node]
  }
}
