// Stand-in for the Zoho SalesIQ Mobilisten SDK's flow helper (the SDK is not served): collects a flow that may be
// missing.
package unnamed

import kotlinx.coroutines.flow.Flow

object FlowUtils {
    /** Collects [flow] into [action], value by value; nothing when there is no flow. */
    suspend fun <T> collect(flow: Flow<T>?, action: suspend (T) -> Unit) {
        flow?.collect { action(it) }
    }
}
