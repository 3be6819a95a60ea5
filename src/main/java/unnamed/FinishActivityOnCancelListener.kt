/*
 * Finishes the given activity whenever its dialog is cancelled.
 */
package unnamed

import android.content.DialogInterface

class FinishActivityOnCancelListener(val activity: BaseActivity) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        activity.finish()
    }
}
