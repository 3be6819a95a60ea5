package com.zoho.livechat.android.modules.messages.ui

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * Hide keyboard and dismisses the dialog
 * @param text EditText
 * @param dialog AlertDialog
 */
internal class HideKeyboardAndDismissAction(private val text: EditText, private val dialog: AlertDialog) : () -> Unit {

    override fun invoke() {
        // Hides the keyboard first, while the dialog and its field are still showing.
        LiveChatUtil.hideKeyboard(text)
        dialog.dismiss()
    }
}
