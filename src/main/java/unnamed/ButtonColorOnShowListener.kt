/*
 * Colors the alert dialog's buttons once it is shown, tinting through ButtonUtils with the accent
 * attribute and setting the returned button's text to the theme's resolved accent color.
 */
package unnamed

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.hbb20.R
import com.zoho.livechat.android.modules.messages.ui.ChatFragment

internal class ButtonColorOnShowListener(private val dialog: AlertDialog, private val fragment: ChatFragment): DialogInterface.OnShowListener {
   override fun onShow(dialogInterface: DialogInterface) {
      // Done in onShow because AlertDialog creates its buttons only when shown, and getButton
      // returns null before that.
      ButtonUtils.tintButton(fragment, R.attr.colorAccent, dialog.getButton(DialogInterface.BUTTON_POSITIVE), dialog, DialogInterface.BUTTON_NEGATIVE).setTextColor(ThemeUtils.resolveColor(fragment.context, R.attr.colorAccent))
   }
}
