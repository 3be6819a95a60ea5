package unnamed

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.hbb20.R
import com.zoho.livechat.android.modules.messages.ui.a

internal class DialogAccentColorListener(
    private val dialog: AlertDialog,
    private val host: a
) : DialogInterface.OnShowListener {
    /**
     * The work waits for onShow because AlertDialog.getButton returns null before the dialog is
     * shown; -2 is BUTTON_NEGATIVE.
     */
    override fun onShow(dialogInterface: DialogInterface) {
        a.S
        val colorAccent = R.attr.colorAccent
        ButtonUtils.tint(
            host,
            colorAccent,
            dialog.getButton(-2),
            dialog,
            -1
        ).setTextColor(ThemeUtils.resolveColor(host.context, colorAccent))
    }
}
