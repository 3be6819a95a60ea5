/*
 * Adapts an untyped flow into progress lists for one key: each collection wraps the downstream
 * collector in a MessageProgressCollector bound to key.
 */
package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.MessageProgress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessageProgressFlow(private val flow: Flow<Any?>, private val key: String): Flow<List<MessageProgress>> {
    override suspend fun collect(collector: FlowCollector<List<MessageProgress>>) {
        flow.collect(MessageProgressCollector(collector, key))
    }
}
