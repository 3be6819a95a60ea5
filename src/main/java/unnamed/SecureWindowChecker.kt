/*
 * Tests FLAG_SECURE on the assigned activity's window; isSecure throws if activity is still null.
 */
package unnamed

import android.app.Activity
import android.view.WindowManager

class SecureWindowChecker {
    @JvmField
    var activity: Activity? = null

    fun isSecure(): Boolean =
        activity!!.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0
}
