/*
 * Sets the launcher container's translationY on each animation frame to the animated value minus
 * startY plus dismissPaddingPx, for example 300 - 100 + 16 = 216; a null container is skipped.
 */
package unnamed

import android.animation.ValueAnimator

class TranslationAnimationListener(
    private val holder: ChatLauncher.LauncherViews,
    private val startY: Float
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        holder.container?.translationY = animation.animatedValue as Float - startY + ChatLauncher.dismissPaddingPx
    }
}
