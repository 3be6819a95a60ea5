/*
 * Each upstream value must be a HashMap of progress lists; the list stored under key is passed
 * downstream.
 */
package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.MessageProgress
import java.util.HashMap
import kotlinx.coroutines.flow.FlowCollector

class MessageProgressCollector<T>(private val collector: FlowCollector<List<MessageProgress>>, private val key: String): FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as HashMap<String, List<MessageProgress>>)[key].run {
            // An absent key yields emptyList, so downstream always receives a list.
            collector.emit(this ?: emptyList())
        }
    }
}
