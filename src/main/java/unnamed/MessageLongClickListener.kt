/*
 * A long press on a text message hands that message to the holder's listener for resending, when a
 * listener is set, and always reports the press as handled.
 */
package unnamed

import android.view.View
import com.zoho.livechat.android.modules.messages.domain.entities.Message

class MessageLongClickListener(
    private val holder: TextMessageViewHolder,
    private val message: Message
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val chatListener = holder.listener
        chatListener?.onMessageResend(message)
        return true
    }
}
