/*
 * Forwards message send requests unchanged to MessagesRepository.sendMessage and returns its
 * result.
 */
package unnamed

class MessagesService(
    private val messagesRepository: MessagesRepository,
) {

    suspend fun sendMessage(
        request: String?,
        to: String?,
        isUnicode: Boolean?
    ) =  messagesRepository.sendMessage(
        request, to, isUnicode)
}
