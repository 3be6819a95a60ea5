// Stand-in for the Zoho SalesIQ Mobilisten SDK's token update step (the SDK is not served): once the chat server has
// given a chat that was started under a temporary id ("temp_chid") its real ids, the messages kept on the device
// under the temporary id move to the real chat id. Started by syncChat (ChatSyncCoroutine) on AppCoroutines.scope.
package unnamed

import kotlinx.coroutines.CoroutineScope

class TemporaryToPermanentTokenUpdateCallable(
    private val temporaryChatId: String,
    private val chatId: String?,
    /** The server's chat id; the device's message store keeps none, so it is not read. */
    private val rchatId: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (chatId == null || chatId == temporaryChatId) return
        AppContainer.chatManager.replaceChatId(temporaryChatId, chatId, null)
    }
}
