// Stand-in for an outside library's bottom-sheet controller (the tree names it BottomSheetController and holds no
// file of it; no served package has it): a bottom sheet dialog that its click listeners expand and redraw, or close
// with a result.
package unnamed

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

open class BottomSheetController(context: Context) : BottomSheetDialog(context) {
    /** The result the sheet was closed with (0 until one is set), for the code that showed it. */
    var result: Int = 0

    /** Moves the sheet to [state], one of BottomSheetBehavior's states (3 expanded, 4 collapsed, 5 hidden). */
    fun setState(state: Int) {
        behavior.state = state
    }

    /** Lays the sheet's content out again, so that a change to it shows. */
    fun refresh() {
        window?.decorView?.requestLayout()
    }
}
