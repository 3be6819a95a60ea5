package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.BindingAdapter;

public class TypingIndicatorViewModel extends BaseObservable {

    public boolean visible = false;
    public boolean typing = false;
    public DisplayDetails chatSource;

    public TypingIndicatorViewModel(@NonNull DisplayDetails chatSource) {
        this.chatSource = chatSource;
    }

    /** Whether this row is the conversation open in the chat screen: the row's typing mark (property 501, its border). */
    public boolean getSelected() {
        return typing;
    }

    public void setSelected(boolean selected) {
        setTyping(selected);
    }

    public String getDisplayText() {
        return chatSource.getConversationId();
    }

    public void setTyping(boolean typing) {
        this.typing = typing;
        // Only property 501 is notified. visible is not changed here.
        notifyPropertyChanged(501);
    }

    /**
     * Fades alpha to 1 or 0 over 500 ms. The view becomes VISIBLE when a fade-in starts, so the
     * fade can be seen.
     */
    @BindingAdapter("typingAnim")
    public static void setTypingAnimation(@NonNull final View view, final boolean typing) {
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "alpha", typing ? 1f : 0f);
        animation.setDuration(500);
        animation.setAutoCancel(true);
        animation.addListener(new Animator.AnimatorListener() {
            private boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animator) {
                if (typing) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE is set only when a fade-out ends, so the fade-out can play. A cancelled
                // fade-out, replaced by a newer fade, leaves the view as it is.
                if (!typing && !cancelled) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animation.start();
    }

}
