/*
 * On any dialog button, starts a ChatTranscriptEmailThread for the fragment's current chat ids,
 * with a one-entry recipient list holding emailID and a CallbackDispatcher3 built from the
 * fragment.
 */
package unnamed

import android.content.DialogInterface
import com.zoho.livechat.android.modules.messages.ui.ChatFragment

class SendEmailListener(private val emailID: String, private val fragment: ChatFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val emails = ArrayList<String>()
        emails.add(emailID)
        ChatTranscriptEmailThread(
            fragment.salesIQChat?.chid,
            fragment.salesIQChat?.visitorid,
            emails,
            CallbackDispatcher3(fragment, 2)
        ).start()
    }
}
