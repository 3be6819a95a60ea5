package unnamed

import android.content.DialogInterface
import com.zoho.livechat.android.modules.messages.ui.a

/**
 * Every button, whatever its index, triggers the same fragment call.
 */
class MessageDialogClickListener(private val fragment: a) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.p0()
    }

}
