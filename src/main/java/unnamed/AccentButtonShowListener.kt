/*
 * When the dialog is shown, tints both its negative and positive buttons with the accent colour of
 * the chat fragment's activity.
 */
package unnamed

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.zoho.livechat.android.modules.messages.ui.ChatFragment

internal class AccentButtonShowListener(
    private val alertDialog: AlertDialog,
    private val chatFragment: ChatFragment
) : DialogInterface.OnShowListener {
    /**
     * The tint is applied on show because getButton returns the buttons only once the dialog
     * exists.
     */
    override fun onShow(dialog: DialogInterface?) {
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ThemeUtils.getAccentColor(chatFragment.activity))
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeUtils.getAccentColor(chatFragment.activity))
    }
}
