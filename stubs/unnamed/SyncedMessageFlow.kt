// Stand-in for the Zoho SalesIQ Mobilisten SDK's flow of a chat's message progress (the SDK is not served): the
// upload/download percent of the chat screen's files, as the chat's view model holds it.
package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.MessageProgress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SyncedMessageFlow(private val progress: Flow<List<MessageProgress>>) {
    /** Hands each new list of files in progress to [collector], for as long as the chat screen collects. */
    suspend fun collect(collector: FlowCollector<List<MessageProgress>>) {
        progress.collect(collector)
    }
}
