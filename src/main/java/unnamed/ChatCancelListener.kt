/*
 * On dialog cancel, the chat's question is restored as a draft in the message box. For status 6
 * only the question is cleared; otherwise sending is disabled, the chat's rows are deleted by
 * CHATID through the content resolver and the chat is dropped.
 */
package unnamed

import android.content.DialogInterface

class ChatCancelListener(private val fragment: com.zoho.livechat.android.modules.messages.ui.ChatFragment) : DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface) {
        fragment.restoreDraft(fragment.chatViewHolder.msgEditText, fragment.salesIQChat?.question)
        if (fragment.salesIQChat?.status == 6) {
            fragment.salesIQChat?.question = ""
        } else {
            fragment.updateSendButton(false)
            fragment.activity?.contentResolver?.let {
                // Skipped when the fragment has no activity.
                com.zoho.livechat.android.provider.a.delete(
                    it,
                    com.zoho.livechat.android.provider.b.a.a,
                    "CHATID=?",
                    arrayOf(fragment.salesIQChat?.chid)
                )
            }
            // Cleared only after the delete, which reads chid from it.
            fragment.salesIQChat = null
        }
    }
}
