/*
 * Maps a transfer error code to a localized message and shows it as a short toast on the
 * fragment's context.
 */
package com.zoho.livechat.android.modules.messages.ui

import android.widget.Toast
import unnamed.ChatErrorCode

// Shows a toast explaining why a chat transfer failed
internal fun transferErrorToastLambda(code: Int, fragment: ChatFragment) {
    val toastMessage =
        when (code) {
            ChatErrorCode.NO_ONLINE_USER_IN_DEPARTMENT.code -> fragment.getString(net.synovo.um.android.bossrevapp.R.string.mobilisten_error_chat_transfer_no_online_user_failure)
            ChatErrorCode.CHAT_TRANSFER_ALREADY_IN_PROGRESS.code -> fragment.getString(net.synovo.um.android.bossrevapp.R.string.mobilisten_error_chat_transfer_already_in_progress_failure)
            else -> fragment.getString(net.synovo.um.android.bossrevapp.R.string.mobilisten_general_failure_error)
        }
    Toast.makeText(
        fragment.context,
        toastMessage,
        Toast.LENGTH_SHORT
    ).show()
}
