/*
 * Shows the soft keyboard for an EditText when it gains focus, but only while the hosting activity
 * is neither finishing nor destroyed.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

class FocusKeyboardListener(
    private val activity: Activity,
    private val editText: EditText
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus && !activity.isFinishing && !activity.isDestroyed) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // If showSoftInput reports failure, the deprecated toggle call is used as a fallback
            // to force the keyboard open.
            if (!imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)) {
                @Suppress("DEPRECATION")
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
            }

        }
    }
}
