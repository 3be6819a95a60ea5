/*
 * Dialog click handler that stores the chosen alert option on the presenter and notifies it;
 * indexes at or past the option count only close the dialog.
 */
package unnamed

import android.content.DialogInterface

class StringPickerListener(private val presenter: ReminderFormPresenter) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which < presenter.alertOptions.size) {
            val s = presenter.alertOptions[which]
            presenter.selectedAlertBefore = s
            presenter.notifyChange()
        }
        dialog.dismiss()
    }
}
