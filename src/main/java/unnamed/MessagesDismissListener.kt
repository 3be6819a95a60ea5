/*
 * When the dialog is dismissed, it reports a cancelled result for request code 302 to the chat
 * fragment, with no result data.
 */
package unnamed

import android.app.Activity
import android.content.DialogInterface

class MessagesDismissListener(val host: com.zoho.livechat.android.modules.messages.ui.ChatFragment) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        host.onActivityResult(
            302,
            Activity.RESULT_CANCELED,
            null
        )
    }
}
