/*
 * On each broadcast, toggles the image viewer's toolbar and the system bars together: a visible
 * toolbar hides both, and any other state shows both.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View

internal class ToolbarVisibilityReceiver(
    private val fragment: ImageViewerFragment
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val newVisibility = if (fragment.toolbar.visibility == View.VISIBLE) {
            SystemBarsVisibility.setSystemBarsVisible(fragment.activity, false)
            // INVISIBLE rather than GONE keeps the toolbar's layout space.
            View.INVISIBLE
        } else {
            SystemBarsVisibility.setSystemBarsVisible(fragment.activity, true)
            View.VISIBLE
        }
        fragment.toolbar.visibility = newVisibility
    }
}
