package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * After a launcher move ends, gives the moved view a rounded outline as tall as the launcher with
 * the launcher's corner radius, so its shadow matches the launcher again.
 */
class LauncherAnimatorListener(
    private val launcherHeight: Int,
    private val cornerRadius: Int,
    private val view: View
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, launcherHeight, cornerRadius.toFloat())
            }
        }
        view.invalidateOutline()
    }
}
