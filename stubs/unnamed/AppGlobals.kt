// Stand-in for the Zoho SalesIQ Mobilisten SDK's global coroutine scopes as some of its internals name them, AppGlobals
// (the SDK is not served): its main-thread scope, and the live chat's application scope, AppCoroutines.scope.
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex

object AppGlobals {
    /** The main thread's scope: its users add and change the launcher's windows and start the waiting timers. */
    @JvmField
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** The application scope under the name the chat-action handler uses. */
    @JvmField
    val coroutineScope: CoroutineScope = AppCoroutines.scope

    /** Serialises the handling of chat actions and pushed messages with one another. */
    object Sync {
        @JvmField
        val mutex = Mutex()
    }
}
