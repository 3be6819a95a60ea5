/*
 * Handles a click in a message's bottom sheet. With network, it resends the message only if the
 * message failed and the fragment's chat passes StringUtils3.isNotNull with a status other than 4.
 * Without network, it shows a toast. The sheet is dismissed in either case.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import net.synovo.um.android.bossrevapp.R

class RetryMessageClickListener(
    val message: Message,
    val fragment: com.zoho.livechat.android.modules.messages.ui.ChatFragment,
    val parentLayout: LinearLayout,
    val dialog: BottomSheetDialog?
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppFonts.isNetworkAvailable()) {
            if (message.status == Message.d.Failure && StringUtils3.isNotNull(fragment.salesIQChat) && fragment.salesIQChat?.status != 4) {
                fragment.resendMessage(message.chatId, message.id)
            }
        } else {
            Toast.makeText(parentLayout.context, R.string.livechat_common_nointernet, Toast.LENGTH_SHORT).show()
        }
        dialog?.dismiss()
    }
}
