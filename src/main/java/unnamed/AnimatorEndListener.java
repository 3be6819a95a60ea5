/*
 * Runs follow-up work when an animation in ChatContentFragment finishes. Unless the fragment's
 * currentFocus flag is set, it starts recording through the presenter's message list controller
 * and marks the fragment to scroll after the next layout pass. The cancel, repeat and start
 * callbacks do nothing.
 */
package unnamed;

import android.animation.Animator;

public class AnimatorEndListener implements Animator.AnimatorListener {
    public final ChatContentFragment host;

    public AnimatorEndListener(ChatContentFragment chatContentFragment) {
        this.host = chatContentFragment;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        // Android calls onAnimationEnd after onAnimationCancel as well, so a cancelled animation
        // also reaches this check.
        if (!this.host.currentFocus) {
            this.host.chatRepository.getPresenter().messageListController.startRecording();
            this.host.readyToScrollAfterLayoutPass = true;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
    }
}
