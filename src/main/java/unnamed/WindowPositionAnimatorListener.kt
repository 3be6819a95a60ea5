/*
 * Moves the active chat launcher window on each animation frame. It reads the animator's "x" and
 * "y" values into the launcher parameters and applies them through updateLauncherLayout. Frames
 * with no active launcher are skipped. onEnd runs only when both coordinates equal the targets.
 */
package unnamed

import android.animation.ValueAnimator
import android.view.View

class WindowPositionAnimatorListener(
    val anchorView: View?,
    val targetY: Int,
    val targetX: Int,
    val onEnd: () -> Unit
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val launcher = ChatLauncher
        if (launcher.getActiveLauncher() == null) return

        val activeLauncher = launcher.getActiveLauncher()!!
        activeLauncher.launcherParams?.x = animator.getAnimatedValue("x") as Int
        activeLauncher.launcherParams?.y = animator.getAnimatedValue("y") as Int

        launcher.updateLauncherLayout(anchorView, activeLauncher.launcherParams)

        val params = activeLauncher.launcherParams
        // The test is exact equality, so onEnd fires only on a frame whose values land on both
        // targets.
        if (params != null && params.y == targetY && params.x == targetX) {
            onEnd()
        }
    }
}
