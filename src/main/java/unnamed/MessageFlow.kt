/*
 * Adapts an untyped flow into a flow of message lists: each collection wraps the downstream
 * collector in a MessageFlowCollector that holds the manager.
 */
package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessageFlow(private val flow: Flow<Any?>, private val manager: SalesIQMessageManager): Flow<List<Message>> {
    override suspend fun collect(collector: FlowCollector<List<Message>>) {
        flow.collect(MessageFlowCollector(collector, manager))
    }
}
