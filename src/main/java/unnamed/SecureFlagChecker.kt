/*
 * Reports whether the assigned activity's window has FLAG_SECURE set.
 */
package unnamed

import android.app.Activity
import android.view.WindowManager

class SecureFlagChecker {
    /**
     * Must be set before isSecure is called; otherwise the !! throws a NullPointerException.
     */
    var activity: Activity? = null

    fun isSecure(): Boolean  =
        (activity!!.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE) != 0
}
