/*
 * Converts stored chat message entities into domain Message objects by parsing their JSON string
 * columns with Gson. toMessage maps one entity and turns each absent or unparseable JSON field
 * into null or a default. toMessages maps a whole list, flags the first and last positions, and
 * drops info messages whose mode matches no known value. Both functions rely on fromMessageJson
 * and isValid, and formatClientTime fills the formatted time on each result.
 */
package unnamed

import android.app.Application
import com.google.gson.Gson
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.data.remote.responses.MessageResponse
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import net.synovo.um.android.bossrevapp.R

@JvmOverloads
fun MessageEntity.toMessage(
    application: Application,
    jsonInstance: Gson,
    isLastMessage: Boolean = false,
    isFirstMessage: Boolean = false,
    isTransferChatEnabled: ((Boolean, String) -> Boolean)? = null,
): Message {
    // Every JSON column is read through fromMessageJson, so malformed text gives null instead of
    // throwing.
    val messageMeta = meta?.let { jsonInstance.fromMessageJson(it, Message.Meta::class.java) }
    val messageResponse = message?.let { jsonInstance.fromMessageJson(it, MessageResponse.Message::class.java) }
    // A missing or unparseable message type falls back to Message.e.Text.
    val type = messageType?.let { jsonInstance.fromMessageJson(it, Message.e::class.java) } ?: Message.e.Text
    // Mode is parsed only when the message JSON exists and its mode is non-blank. The raw mode is
    // serialised back to JSON text first, because fromMessageJson only takes a JSON string.
    val mode = takeIf { message != null && messageResponse?.mode.isValid() }?.let {
        jsonInstance.fromMessageJson(jsonInstance.toJson(messageResponse?.mode), Message.b::class.java)
    }
    // trigger messages carry their own display name
    val senderDisplayName = messageResponse?.displayName?.takeIf { mode == Message.b.Trigger } ?: displayName
    val metaType = messageMeta?.metaType
    // Arguments are positional, so their order must match the Message constructor. Text falls back
    // to the response's message field only when mode is the string trigger. The second display
    // name is replaced by the profanity alert string for the three content moderation meta types.
    // status is used as an index into Message.d.values(), so a stored number outside that range
    // throws.
    return Message(
        acknowledgementKey,
        conversationId,
        chatId,
        type,
        status?.let { Message.d.values()[it] } ?: Message.d.Sent,
        messageId,
        messageUID,
        messageResponse?.messageStringResourceId,
        messageResponse?.text ?: messageResponse.takeIf { it?.mode == "trigger" }?.message,
        messageResponse?.comment,
        time.serverTime,
        time.clientTime,
        sender,
        senderDisplayName,
        if (metaType == Message.Meta.c.ContentModerationWaring || metaType == Message.Meta.c.ContentModerationClose || metaType == Message.Meta.c.ContentModerationBlock)
            application.getString(R.string.livechat_chat_sender_profanity_alert)
        else
            senderDisplayName,
        sequenceId,
        rChatId,
        attachment?.let { jsonInstance.fromMessageJson(it, Message.Attachment::class.java) }.run {
            // For feedback messages, canEdit comes from isTransferChatEnabled called with true and
            // this entity's chatId. Without the callback, canEdit becomes null; a null attachment
            // stays null.
            if (type == Message.e.Feedback) {
                this?.copy(canEdit = isTransferChatEnabled?.invoke(true, this@toMessage.chatId))
            } else
                this
        },
        messageMeta,
        respondedMessage?.let { jsonInstance.fromMessageJson(it, Message.RespondedMessage::class.java) },
        isBot,
        readStatus,
        isTyping,
        mode,
        message?.takeIf { type == Message.e.InfoMessage }?.let { jsonInstance.fromMessageJson(it, Message.InfoMessage::class.java) },
        extras?.let { jsonInstance.fromMessageJson(it, Message.Extras::class.java) },
        time.previousMessageTime,
        isLastMessage,
        isFirstMessage
    ).apply {
        // The formatted time is filled in after construction, and a null client time leaves it
        // null.
        formattedClientTimeValue = formatClientTime(clientTime)
    }
}

fun List<MessageEntity>.toMessages(
    application: Application,
    jsonInstance: Gson,
    reverseLayoutContentIndent: Boolean = true,
    isTransferChatEnabled: ((Boolean, String) -> Boolean)? = null,
): List<Message> {
    val messages = mutableListOf<Message>()
    // With reverseLayoutContentIndent true, index 0 is first and the final index is last; with
    // false they swap. For three entities, true gives first 0 and last 2, false gives first 2 and
    // last 0, and a single entity is both.
    forEachIndexed { index, messageEntity ->
        val isLast = if (reverseLayoutContentIndent) index == size - 1 else index == 0
        val isFirst = if (reverseLayoutContentIndent) index == 0 else index == size - 1
        val message = messageEntity.toMessage(application, jsonInstance, isLast, isFirst, isTransferChatEnabled)
        if (message.messageType == Message.e.InfoMessage) {
            // An info message is kept only when its mode equals a Message.InfoMessage.a value
            // ignoring case, compared with and without underscores. For example, a mode written
            // without underscores still matches a value that contains them. Messages of any other
            // type are always kept.
            if (message.infoMessage?.mode.isValid() && Message.InfoMessage.a.values().find { it.value.equals(message.infoMessage?.mode!!, ignoreCase = true) || it.value.replace("_", "").equals(message.infoMessage?.mode!!.replace("_", ""), ignoreCase = true) }.isValid())
                messages.add(message)
        } else {
            messages.add(message)
        }
    }
    return messages
}

/** Reads [json] as [type]; text that does not parse gives null. */
fun <T> Gson.fromMessageJson(json: String, type: Class<T>): T? =
    try {
        // Only Gson's JsonParseException and its subclasses become null; any other exception
        // propagates to the caller.
        fromJson(json, type)
    } catch (e: com.google.gson.JsonParseException) {
        null
    }

/** A string is valid when it is not blank; any other value when it is not null. */
fun Any?.isValid(): Boolean = if (this is CharSequence) isNotBlank() else this != null

/** The client time as a time of day in the device's locale ("h:mm a" style), or null without a time. */
fun formatClientTime(clientTime: Long?): String? =
    clientTime?.let { java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT).format(java.util.Date(it)) }
