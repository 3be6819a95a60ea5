package unnamed

import android.view.GestureDetector
import android.view.MotionEvent

/** Recognises a tap on the launcher, which opens the chat. */
class LauncherGestureListener : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapUp(e: MotionEvent): Boolean = true
}
