/*
 * Runs one of two deferred tasks chosen by type. Type 0 hands the target to c5.d. Any other type
 * focuses the target EditText with a focus listener attached, but skips this once its activity is
 * finishing or destroyed.
 */
package unnamed

import android.app.Activity
import android.widget.EditText
import com.applovin.impl.c5

class ViewTaskRunnable(val target: Any, val type: Int) : Runnable {
    override fun run() {
        when(type) { 
            0 -> c5.d(target as c5)
            else -> {
                (target as EditText).let { editText ->
                    val activity = editText.context as Activity
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        editText.onFocusChangeListener = FocusKeyboardListener(activity, editText)
                        editText.requestFocus()
                    }
                }
            }
        }
    }
}
