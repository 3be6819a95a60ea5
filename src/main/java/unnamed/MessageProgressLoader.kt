/*
 * Fetches a chat's message progress from the repository and, only when that call succeeds,
 * collects the flow, writing each emitted list into model.K's value.
 */
package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.MessageProgress
import com.zoho.livechat.android.modules.messages.ui.ChatViewModel

class MessageProgressLoader(private val model: ChatViewModel, private val chatId: String) {
    suspend fun load() {
        val result = model.i.value.messagesRepository.getMessageProgress(chatId)
        if (result.isSuccess) {
            FlowUtils.collect(
                result.data
            ) { messageProgress: List<MessageProgress> ->
                model.K.value = messageProgress
            }
        }
    }
}
