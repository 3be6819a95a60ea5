package unnamed

import android.content.DialogInterface
import com.zoho.livechat.android.modules.messages.ui.ChatFragment

/** The request-log dialog's buttons (the operator asked for the app's logs): "send" shares [logLines] in the chat as a text file; either button closes the dialog. */
class RequestLogCallback(private val fragment: ChatFragment, private val logLines: ArrayList<String>) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            fragment.sendLogs(logLines)
        }
        dialog.dismiss()
    }
}
