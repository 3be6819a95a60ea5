package unnamed

import android.app.Activity
import android.widget.EditText

class ViewTaskRunnable(val target: Any, val type: Int) : Runnable {
    override fun run() {
        // Any type expects an EditText; a mismatch throws ClassCastException. Type 0 was an AppLovin
        // lambda (c5.d, not in the served SDK): taken out, as in the other merged classes.
        when(type) { 
            else -> {
                (target as EditText).let { editText ->
                    val activity = editText.context as Activity
                    // The runnable may run after the activity is finishing or destroyed, and then
                    // it does nothing.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        editText.onFocusChangeListener = FocusKeyboardListener(activity, editText)
                        editText.requestFocus()
                    }
                }
            }
        }
    }
}
