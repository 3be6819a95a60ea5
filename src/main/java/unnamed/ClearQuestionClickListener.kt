/*
 * Runs when a chat dialog button is clicked. It hands the message currently held in questionRef to
 * the chat view model and syncs salesIQChat2's conversation. When chat is not null, it then picks
 * one of two fragment calls based on embedding and the embed waiting time. The ChatFragment calls
 * come first and last, around these steps.
 */
package unnamed

import android.content.DialogInterface
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.ChatViewModel
import com.zoho.livechat.android.modules.messages.ui.ChatFragment
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlin.jvm.internal.Ref

internal class ClearQuestionClickListener(private val activity: ChatFragment, private val questionRef: Ref.ObjectRef<Message>, private val salesIQChat2: SalesIQChat, private val chat: SalesIQChat?, private val isEmbedded: Boolean) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        activity.z0()
        val chatViewModel = activity.chatViewModel
        // The message is read from the shared ref when the button is clicked, not when the
        // listener is built, so whatever the ref holds at that moment is used.
        val message = questionRef.element
        ChatViewModel.f(chatViewModel, message, false, 2)
        com.zoho.livechat.android.provider.a.syncConversation(salesIQChat2)
        if (chat != null) {
            // The chid path runs only for a non-embedded chat with a positive waiting time; a
            // waiting time of 0 takes the first branch even when isEmbedded is false.
            if (isEmbedded || LiveChatUtil.getEmbedWaitingTime() <= 0) {
                activity.R(chat, questionRef.element, false)
            } else {
                val chid = chat.chid
                activity.o0(chid)
            }
        }
        activity.r0()
    }
}
