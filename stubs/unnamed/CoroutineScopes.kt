// Stand-in for the Zoho SalesIQ Mobilisten SDK's shared coroutine scopes (the SDK is not served): one application-wide
// scope for the SDK's background work (AppCoroutines.scope) and the mutex that serialises writes to the stored messages.
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex

object CoroutineScopes {
    /** The SDK's application scope: the live chat's one application scope, AppCoroutines.scope. */
    @JvmField
    val appScope: CoroutineScope = AppCoroutines.scope

    /** The same scope under the name some callers use. */
    @JvmField
    val instance: CoroutineScope = appScope

    object Mutexes {
        /** Held while a received message is checked against and written to the stored messages. */
        @JvmField
        val messageMutex = Mutex()
    }
}
