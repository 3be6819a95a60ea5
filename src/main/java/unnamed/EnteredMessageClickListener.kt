/*
 * Dialog button handler that saves GDPR consent first and then sends the message the user typed.
 */
package unnamed

import android.content.DialogInterface
import com.zoho.livechat.android.modules.messages.ui.ChatFragment

internal class EnteredMessageClickListener(private val fragment: ChatFragment, private val enteredMessage: String): DialogInterface.OnClickListener {
   override fun onClick(dialog: DialogInterface, which: Int) {
      fragment.saveGdprConsent()
      fragment.sendMessageInChat(enteredMessage)
   }
}
