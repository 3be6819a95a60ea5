package unnamed

import android.content.DialogInterface
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.ChatFragment

/**
 * Both buttons and both branches clear the input first and refresh the chat last; only the respondedMessage check
 * chooses whether the message goes out as its answer.
 */
class RetryMessageClickListener2(private val host: ChatFragment, private val respondedMessage: Message.RespondedMessage?, private val message: String) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        host.clearInput()
        // A present respondedMessage is answered; otherwise the message goes out on its own.
        if (StringUtils3.isNotNull(respondedMessage)) {
            host.sendMessageInChat(message, respondedMessage)
        } else {
            host.sendMessageInChat(message, null)
        }
        host.refreshChat()
    }
}
