/*
 * Turns a parameter table into a message entity and inserts it only when it chains onto the latest
 * stored message of its conversation.
 */
package unnamed

import java.util.Hashtable

class MessageLookupCoroutine(
    val params: Hashtable<String, Any>,
    val viewModel: LazySingleton
) {
    suspend operator fun invoke() {
        // Without a "chid" entry nothing is built or stored.
        val id = params["chid"] ?: return
        val conversationId = id.toString()
        val message = MessageMapper.toMessageEntity(params, null, conversationId, null, null, 12)
        val messageRepository = viewModel.lazyHelper.value
        // The repository comes from the view model's lazy helper, which is read again for the
        // insert.
        val existingMessage = messageRepository.getLastMessage(message.conversationId, message.chatId, false)
        // Store only when it follows the latest known message, or when it has no predecessor
        val isTimeCheckSatisfied = message.time.previousMessageTime == -1L ||
                (existingMessage.getData()?.time?.serverTime == message.time.previousMessageTime)
        if(isTimeCheckSatisfied) viewModel.lazyHelper.value.insertMessage(message,true)
    }
}
