/*
 * Moves a window-attached view on each animation frame by copying the animated x and y into its
 * window layout params and applying them through ChatLauncher.windowManager.
 */
package unnamed

import android.animation.ValueAnimator
import android.view.View
import android.view.WindowManager

class WindowPositionAnimator(private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val ll = view.layoutParams
        if (ll is WindowManager.LayoutParams) {
            // The animator must supply Int values named x and y, or these casts fail.
            ll.x = animation.getAnimatedValue("x") as Int
            ll.y = animation.getAnimatedValue("y") as Int

            ChatLauncher.windowManager?.updateViewLayout(view, ll)
        }
    }
}
