// Stand-in for the Zoho SalesIQ Mobilisten SDK's global coroutine scope as some of its internals name it, AppGlobals
// (the SDK is not served): the live chat's one application scope, AppCoroutines.scope.
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex

object AppGlobals {
    @JvmField
    val scope: CoroutineScope = AppCoroutines.scope

    /** The same scope under the name the chat-action handler uses. */
    @JvmField
    val coroutineScope: CoroutineScope = scope

    /** Serialises the handling of chat actions and pushed messages with one another. */
    object Sync {
        @JvmField
        val mutex = Mutex()
    }
}
