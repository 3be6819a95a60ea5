// Stand-in for the Zoho SalesIQ Mobilisten SDK's sync lock (the SDK is not served; the tree names it without its package): one mutex that keeps the chats' sync steps from interleaving.
package unnamed

import kotlinx.coroutines.sync.Mutex

object SyncLocks {
    @JvmField
    val mutex = Mutex()
}
