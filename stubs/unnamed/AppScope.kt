// Stand-in for the Zoho SalesIQ Mobilisten SDK's application coroutine scope as some of its internals name it, AppScope
// (the SDK is not served): the live chat's one application scope, AppCoroutines.scope.
package unnamed

import kotlinx.coroutines.CoroutineScope

object AppScope {
    @JvmField
    val scope: CoroutineScope = AppCoroutines.scope
}
