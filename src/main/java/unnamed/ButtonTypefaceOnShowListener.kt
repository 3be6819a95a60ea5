/*
 * When the alert dialog is shown, tints its positive button with the colorAccent attribute through
 * ButtonUtils.tintButton, then sets the app theme typeface on the button that call returns.
 */
package unnamed

import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.hbb20.R
import com.zoho.livechat.android.modules.messages.ui.ChatFragment

class ButtonTypefaceOnShowListener(private val alertDialog: AlertDialog, private val fragment: ChatFragment) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        // This runs in onShow because an AlertDialog creates its buttons only once shown, so
        // getButton can return null before that.
        ButtonUtils.tintButton(
            fragment,
            R.attr.colorAccent,
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE),
            alertDialog,
            AlertDialog.BUTTON_POSITIVE
        ).typeface = AppTheme.typeface
    }
}
