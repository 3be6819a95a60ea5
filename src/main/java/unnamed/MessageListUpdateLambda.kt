package unnamed

import com.zoho.livechat.android.modules.messages.ui.a

class MessageListUpdateLambda(private val host: a) : (List<*>) -> Unit {
    override fun invoke(messages: List<*>) {
        // The list is dropped unless f_3 passes isValid; k0 always gets false.
        if (StringUtils3.isValid(host.f_3)) {
            host.k0(messages, false)
        }
    }
}
