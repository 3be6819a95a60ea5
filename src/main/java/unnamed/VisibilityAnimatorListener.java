/*
 * Shows or hides a view around an animation. With visibleOnStart, the view becomes visible when
 * the animation starts; otherwise it becomes invisible, still keeping its layout space, when the
 * animation ends. Cancel and repeat do nothing here, though a cancelled Animator still calls
 * onAnimationEnd.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

public class VisibilityAnimatorListener implements Animator.AnimatorListener {
    public final View view;
    public final boolean visibleOnStart;

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    public VisibilityAnimatorListener(boolean visibleOnStart, View view) {
        this.visibleOnStart = visibleOnStart;
        this.view = view;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        if (this.visibleOnStart) {
            this.view.setVisibility(View.VISIBLE);
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        if (!this.visibleOnStart) {
            this.view.setVisibility(View.INVISIBLE);
        }
    }
}
