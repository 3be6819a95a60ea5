/*
 * Dialog click listener that calls the chat fragment's p0() for any button, ignoring which.
 */
package unnamed

import android.content.DialogInterface
import com.zoho.livechat.android.modules.messages.ui.ChatFragment

class MessageDialogClickListener(private val fragment: ChatFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.p0()
    }

}
