/*
 * When the dialog is shown, hands its -2 button to ButtonUtils.tintButton and colours the returned
 * view's text with the accent resolved from the host fragment's context.
 */
package unnamed

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.hbb20.R
import com.zoho.livechat.android.modules.messages.ui.ChatFragment

internal class DialogAccentColorListener(
    private val dialog: AlertDialog,
    private val host: ChatFragment
) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        // One attribute feeds both the tint call and the text colour, so the two always match.
        val colorAccent = R.attr.colorAccent
        ButtonUtils.tintButton(
            host,
            colorAccent,
            dialog.getButton(-2),
            dialog,
            -1
        ).setTextColor(ThemeUtils.resolveColor(host.context, colorAccent))
    }
}
