/*
 * Colors an alert dialog's negative button once the dialog is shown, using the accent color from
 * the hosting fragment's theme.
 */
package unnamed

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.hbb20.R
import com.zoho.livechat.android.modules.messages.ui.ChatFragment

class ButtonColorOnShowListener2(val dialog: AlertDialog, val host: ChatFragment) :
    DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        // The accent color is resolved again from the host's context and set as the text color of
        // what tintButton returns.
        ButtonUtils.tintButton(
            host, R.attr.colorAccent, dialog.getButton(DialogInterface.BUTTON_NEGATIVE),
            dialog, -1
        ).setTextColor(
            ThemeUtils.resolveColor(
                host.context,
                R.attr.colorAccent
            )
        )
    }
}
