// Stand-in for the Zoho SalesIQ Mobilisten SDK's global coroutine scope as some of its internals name it, AppGlobals
// (the SDK is not served): the live chat's one application scope, AppCoroutines.scope.
package unnamed

import kotlinx.coroutines.CoroutineScope

object AppGlobals {
    @JvmField
    val scope: CoroutineScope = AppCoroutines.scope
}
