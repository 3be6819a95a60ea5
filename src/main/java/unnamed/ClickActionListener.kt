/*
 * Handles a click by choosing one of two actions from the type code, casting instance, arg1 and
 * arg2 to the types that action expects. Code 0 passes them and the view to y9.a0. Any other code
 * copies a chat message's text, shows a toast and dismisses an optional bottom sheet.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.widget.Toast
import com.applovin.impl.y9
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import net.synovo.um.android.bossrevapp.R

class ClickActionListener(
    private val instance: Any,
    private val arg1: Any,
    private val arg2: Any?,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The casts run only inside the chosen branch, so wrong argument types throw
        // ClassCastException at click time, not when the listener is built.
        when (type) {
            0 -> {
                y9.a0(
                    instance as y9,
                    arg1 as Activity,
                    arg2 as com.applovin.impl.sdk.k,
                    v
                )
            }

            else -> {
                val `this` = instance as com.zoho.livechat.android.modules.messages.ui.ChatFragment
                val message = arg1 as Message
                val dialog = arg2 as BottomSheetDialog?

                if (ValueChecks.isAttached(`this`.activity)) {
                    LiveChatUtil.copyText(message.message)
                }
                Toast.makeText(
                    `this`.context,
                    R.string.livechat_messages_action_copy_success,
                    Toast.LENGTH_SHORT
                ).show()
                if (dialog != null)
                    dialog.dismiss()
            }
        }
    }
}
