/*
 * Lets a node attached to a JobState detach itself on dispose without locks. dispose reads the
 * job's state and acts on it. A state that is this node is swapped for CoroutineState.EMPTY by
 * compare-and-set. A SessionHandle2 state with a non-null session is treated as a list, and this
 * node is unlinked by swapping its next pointer for a Removed wrapper. Any other state is left as
 * is.
 */
package unnamed

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.internal.Removed

abstract class AbstractJobNode : ErrorHandler(), DisposableHandle, SessionHandle2 {
    /**
     * Must be assigned before dispose or toString runs, because both read it.
     */
    lateinit var job: JobState

    override fun getSession(): Session? {
        return null
    }

    override fun dispose() {
        val job = this.job
        while (true) {
            val state = job.getState()
            if (state !is AbstractJobNode) {
                if (state is SessionHandle2 && state.getSession() != null) {
                    while (true) {
                        val next = nextNode()
                        // A Removed successor means this node was already unlinked, so a second
                        // dispose returns without changing anything.
                        if (next is Removed) {
                            return
                        }
                        if (next === this) {
                            return
                        }
                        val nextNode = next as LockFreeLinkedListNode
                        val removedRefUpdater = LockFreeLinkedListNode.REMOVED_REF_UPDATER
                        // Reuses the successor's cached Removed wrapper; on first use, one is
                        // created and stored with lazySet.
                        var removed = removedRefUpdater.get(nextNode) as Removed?
                        if (removed == null) {
                            removed = Removed(nextNode)
                            removedRefUpdater.lazySet(nextNode, removed)
                        }
                        val nextUpdater = LockFreeLinkedListNode.NEXT_UPDATER
                        var swapped: Boolean
                        while (true) {
                            if (nextUpdater.compareAndSet(this, next, removed)) {
                                swapped = true
                                break
                            }
                            // Another thread changed this.next, so the outer loop reads the new
                            // successor and tries again; on success, correctPrev runs on the old
                            // successor.
                            if (nextUpdater.get(this) !== next) {
                                swapped = false
                                break
                            }
                        }
                        if (swapped) {
                            nextNode.correctPrev(null)
                            return
                        }
                    }
                }
                return
            }
            if (state !== this) {
                return
            }
            val stateUpdater = JobState.stateUpdater
            val empty = CoroutineState.EMPTY
            var updated = false
            // Retries while the state is still this node; if the state changed, the outer loop
            // rereads it and takes the matching branch.
            do {
                if (stateUpdater.compareAndSet(job, state, empty)) {
                    updated = true
                    break
                }
            } while (stateUpdater.get(job) === state)
            if (updated) {
                return
            }
        }
    }

    override fun isActive(): Boolean {
        return true
    }

    override fun toString(): String {
        return javaClass.simpleName + "@" + IdentityHash.of(this) + "[job@" + IdentityHash.of(job) + "]"
    }
}
