package unnamed

import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.flow.FlowCollector

class SentMessageCollector<T>(private val collector: FlowCollector<List<Message>>, private val manager: SalesIQMessageManager): FlowCollector<T> {
    /**
     * Upstream values must be lists, or the cast throws; its stored message entities are read as messages.
     */
    override suspend fun emit(value: T) {
        (value as List<*>).run {
            collector.emit(filterIsInstance<MessageEntity>().toMessages(manager.application ?: return, manager.converter))
        }
    }
}
