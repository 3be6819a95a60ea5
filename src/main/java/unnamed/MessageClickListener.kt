/*
 * On click, reports the message and the position captured at construction to the adapter's
 * listener; nothing happens while that listener is null.
 */
package unnamed

import android.view.View

import com.zoho.livechat.android.modules.messages.domain.entities.Message

internal class MessageClickListener(
    private val adapter: ChatListState,
    private val message: Message,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener?.onProgressUpdated(message, position)
    }
}
