package unnamed

import android.content.DialogInterface
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.a

/**
 * Both buttons and both branches run z0 first and r0 last; only the respondedMessage check chooses
 * between h0 and i0.
 */
class RetryMessageClickListener2(private val host: a, private val respondedMessage: Message.RespondedMessage?, private val message: String) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        a.S
        host.z0()
        // A respondedMessage that passes isValid goes to h0; otherwise i0 is called with null
        // instead.
        if (StringUtils3.isValid(respondedMessage)) {
            host.h0(message, respondedMessage)
        } else {
            host.i0(message, null)
        }
        host.r0()
    }
}
