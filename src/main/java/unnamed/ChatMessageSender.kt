/*
 * Turns one incoming chat-action payload into a stored message and applies its side effects to
 * chat, attender and launcher state. All of this runs while holding a shared global mutex, so it
 * does not interleave with other code holding that lock. run resolves the chat from the key and
 * maps the params' "module" entry to a ChatAction. It saves the entity, deferring the save for
 * ReOpen, then dispatches to per-action handler methods and ends with a refresh broadcast. Nothing
 * happens when chatKey is null.
 */
package unnamed

import com.zoho.livechat.android.utils.LiveChatUtil
import java.util.Hashtable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

class ChatMessageSender(
    private val chatKey: String?,
    private val params: Hashtable<String, Any>,
    private val handler: ChatMessageHandler
) {

    suspend fun run(scope: CoroutineScope) {
        // Everything here, the broadcast included, runs under the lock, but the delayed ReOpen
        // save runs in a separately launched coroutine and so executes outside it.
        AppGlobals.Sync.mutex.withLock {
            if (chatKey != null) {
                val chatid = LiveChatUtil.getChatid(chatKey)
                val chat = LiveChatUtil.getChat(chatid)
                val entity = params.toMessageEntity(chatKey)
                val application = handler.application
                // Without an application, message stays null, which skips the whole per-action
                // block below but not the save or the broadcast.
                val message = if (application != null) {
                    entity.toMessage(application, handler.gson)
                } else {
                    null
                }
                // Compares the string form of params["module"] with each ChatAction's value; an
                // absent or unknown module gives null, which leads to a plain save and the else
                // branch.
                val action = ChatMessageHandler.ChatAction.values()
                    .firstOrNull { it.value == params["module"]?.toString() }

                if (action == ChatMessageHandler.ChatAction.ReOpen) {
                    // Stored after a short delay, only if still pending by then
                    handler.pendingEntity = entity
                    // The save is skipped if pendingEntity was set to null during the 2000 ms
                    // wait; pendingEntity is read again at save time, so a newer entity assigned
                    // meanwhile is the one stored.
                    AppGlobals.coroutineScope.launch {
                        delay(2000)
                        if (ValueChecks.isNotNull(handler.pendingEntity)) {
                            handler.messageRepository.saveMessage(handler.pendingEntity!!)
                        }
                    }
                } else {
                    handler.messageRepository.saveMessage(entity)
                }

                val isAccept = action in listOf(
                    ChatMessageHandler.ChatAction.AcceptTransfer,
                    ChatMessageHandler.ChatAction.AcceptForward
                )

                // Only AcceptTransfer and AcceptForward bump the chat's last-message time, and the
                // same flag is passed to the broadcast.
                if (isAccept && chatid != null) {
                    handler.messageRepository.updateLastMessageTime(chatid, entity.time.serverTime, true)
                }

                if (message != null) {
                    when (action) {
                        ChatMessageHandler.ChatAction.AcceptTransfer ->
                            handler.saveAttenderDetails(chat, message, params["attenderemail"]?.toString())

                        ChatMessageHandler.ChatAction.AddSupportRepresentative ->
                            if (chatid != null) {
                                handler.chatRepository.updateChat(
                                    chatid,
                                    message.serverTime,
                                    unreadCount = chat?.let { it.unreadCount + 1 }
                                )
                            }

                        ChatMessageHandler.ChatAction.AcceptForward ->
                            handler.saveAttenderDetails(chat, message, params["attenderemail"]?.toString())

                        ChatMessageHandler.ChatAction.ForwardSupport ->
                            handler.updateQueueDetails(chatid, params as Hashtable<String, Any?>, message)

                        ChatMessageHandler.ChatAction.JoinSupport ->
                            handler.updateChatAttender(chatid, chat, message)

                        ChatMessageHandler.ChatAction.UpdateChatParticipant ->
                            handler.updateAttenderInfo(chatid, message, chat)

                        ChatMessageHandler.ChatAction.TransferChat ->
                            handler.updateChatOperationUser(chatid, chat, message)

                        ChatMessageHandler.ChatAction.Missed ->
                            if (chatid != null) {
                                handler.chatRepository.updateChat(chatid, message.serverTime)
                            }

                        else -> Unit
                    }
                    // Every action except Missed, including an unmatched null action, unhides and
                    // refreshes the launcher, but only when a message was built.
                    if (action != ChatMessageHandler.ChatAction.Missed) {
                        ChatJobManager.instance.launcherHidden = false
                        ChatLauncher.refreshLauncher()
                    }
                }
                // Sent for each non-null chatKey, whether or not a message was built.
                handler.sendRefreshBroadcast(
                    entity.chatId,
                    entity.acknowledgementKey,
                    entity,
                    true,
                    isAccept
                )
            }
        }
    }
}
