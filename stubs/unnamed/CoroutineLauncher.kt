// Stand-in for the Zoho SalesIQ Mobilisten SDK's coroutine builder helper CoroutineLauncher (the SDK is not served):
// kotlinx.coroutines' launch / runBlocking / withContext under the name the SDK's internals call.
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object CoroutineLauncher {
    /**
     * launch in the compiled form with a defaults mask: bit 1 leaves out [context], bit 2 leaves out [start]
     * (CoroutineStart by ordinal: 0 DEFAULT, 1 LAZY, 2 ATOMIC, 3 UNDISPATCHED).
     */
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: Int,
        block: suspend CoroutineScope.() -> Unit,
        defaults: Int,
        marker: Any?,
    ): Job {
        val ctx = if (defaults and 1 != 0 || context == null) EmptyCoroutineContext else context
        val mode = if (defaults and 2 != 0) CoroutineStart.DEFAULT else CoroutineStart.entries[start]
        return scope.launch(ctx, mode, block)
    }

    /** runBlocking on [context]. */
    @JvmStatic
    fun <T> runBlocking(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.runBlocking(context, block)

    /** runBlocking in the compiled form with a defaults mask: bit 1 leaves out [context]. */
    @JvmStatic
    fun <T> runBlocking(context: CoroutineContext?, block: suspend CoroutineScope.() -> T, defaults: Int, marker: Any?): T =
        kotlinx.coroutines.runBlocking(if (defaults and 1 != 0 || context == null) EmptyCoroutineContext else context, block)

    /** Runs [block] on [context] and returns its result (withContext). */
    suspend fun <T> runOn(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        withContext(context, block)
}
