/*
 * Handles a tap in a list dialog: an index within repeatOptions becomes the presenter's
 * selectedRepeat and is announced with notifyChange, and the dialog closes either way.
 */
package unnamed

import android.content.DialogInterface

class ListPreferenceClickListener(val preference : ReminderFormPresenter) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val repeatOptions: Array<String> = preference.repeatOptions
        if (which < repeatOptions.size) {
            val r = repeatOptions[which]
            preference.selectedRepeat = r
            preference.notifyChange()
        }
        dialog.dismiss()
    }
}
