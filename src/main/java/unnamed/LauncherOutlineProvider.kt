package unnamed

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** A round outline over the launcher, so its elevation casts a circular shadow. */
class LauncherOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setOval(0, 0, view.width, view.height)
    }
}
