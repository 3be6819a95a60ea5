package unnamed

import android.content.DialogInterface

class ChatCancelListener(private val fragment: com.zoho.livechat.android.modules.messages.ui.a) : DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface) {
        fragment.B0(fragment.b_3.msgEditText, fragment.f_3?.question)
        // Status 6 keeps the chat and clears only its question; any other status deletes the
        // chat's rows by CHATID and drops the reference.
        if (fragment.f_3?.status == 6) {
            fragment.f_3?.question = ""
        } else {
            fragment.C0(false)
            fragment.activity?.contentResolver?.let {
                com.zoho.livechat.android.provider.a.delete(
                    it,
                    com.zoho.livechat.android.provider.b.a.a,
                    "CHATID=?",
                    arrayOf(fragment.f_3?.chid)
                )
            }
            fragment.f_3 = null
        }
    }
}
