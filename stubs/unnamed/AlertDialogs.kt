// Stand-in for the Zoho SalesIQ Mobilisten SDK's simple message dialog (the SDK is not served), reached as
// AlertDialogHelper.instance: a message with up to two buttons that close it.
package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog

class AlertDialogs {
    /** Shows [message] with the buttons whose texts are given (each just closes the dialog). */
    fun show(
        context: Context,
        message: CharSequence?,
        positiveBtnTxt: CharSequence? = null,
        negativeBtnTxt: CharSequence? = null,
    ): AlertDialog {
        val builder = AlertDialogHelper.createBuilder(context).setMessage(message)
        if (positiveBtnTxt != null) builder.setPositiveButton(positiveBtnTxt, null)
        if (negativeBtnTxt != null) builder.setNegativeButton(negativeBtnTxt, null)
        return builder.show()
    }
}
