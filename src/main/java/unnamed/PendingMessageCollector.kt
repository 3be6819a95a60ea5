package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.flow.FlowCollector

class PendingMessageCollector<T>(private val collector: FlowCollector<List<Message>>, private val manager: SalesIQMessageManager): FlowCollector<T> {
    /**
     * Upstream values must be lists, or the cast throws; items convert as not from cache.
     */
    override suspend fun emit(value: T) {
        (value as List<*>).run {
            collector.emit(toMessages(this, manager.application, isFromCache = false, converter = manager.converter))
        }
    }
}
