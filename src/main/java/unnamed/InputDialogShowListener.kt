/*
 * Once the input dialog shows, its positive button is tinted with the accent colour resolved from
 * the fragment's context, and a ViewTaskRunnable for the edit text is queued on the layout.
 */
package unnamed

import android.content.DialogInterface
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.hbb20.R

class InputDialogShowListener(private val dialog: AlertDialog, private val fragment: com.zoho.livechat.android.modules.messages.ui.ChatFragment, private val linearLayout: LinearLayout, private val editText: EditText) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeUtils.resolveColor(fragment.context, R.attr.colorAccent))
        // Runs 80 ms later rather than inside onShow.
        linearLayout.postDelayed(ViewTaskRunnable(editText, 1), 80)
    }
}
