/*
 * Click listener that turns any click into the fragment's onBackPressed call.
 */
package unnamed

import android.view.View

class BackButtonListener(val activity: ImageViewerFragment): View.OnClickListener {

    override fun onClick(v: View) {
        activity.onBackPressed()
    }
}
