/*
 * A dialog button listener that only dismisses its dialog, whichever button it is set on.
 */
package unnamed

import android.content.DialogInterface

public object DismissClickListener3 : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }
}
