// Stand-in for the Zoho SalesIQ Mobilisten SDK's token update step (the SDK is not served): once the chat server has
// given a chat that was started under a temporary id ("temp_chid") its real ids, the messages kept on the device
// under the temporary id move to the real chat id and take the server's chat id. Started by syncChat
// (ChatSyncCoroutine) on AppCoroutines.scope.
package unnamed

import kotlinx.coroutines.CoroutineScope

class TemporaryToPermanentTokenUpdateCallable(
    private val temporaryChatId: String,
    private val chatId: String?,
    private val rchatId: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppContainer.chatManager.updateConversation(temporaryChatId, null, null, chatId, rchatId)
    }
}
