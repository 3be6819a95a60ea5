/*
 * Ignores the passed list; refreshes the host chat only if StringUtils3.isNotNull accepts
 * salesIQChat.
 */
package unnamed

import com.zoho.livechat.android.modules.messages.ui.ChatFragment

class MessageListUpdateLambda(private val host: ChatFragment) : (List<*>) -> Unit {
    override fun invoke(messages: List<*>) {
        if (StringUtils3.isNotNull(host.salesIQChat)) {
            host.refreshChat()
        }
    }
}
