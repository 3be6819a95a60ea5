/*
 * Touch listener for a ChatContentFragment that calls animateInputExpansion(false) on the fragment
 * when a touch ends.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class ViewTouchListener implements View.OnTouchListener {

    public final ChatContentFragment owner;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        ChatContentFragment owner = this.owner;
        int index = ChatContentFragment.DEFAULT_INDEX;
        // Action 1 is MotionEvent.ACTION_UP.
        if (1 == event.getAction()) {
            owner.animateInputExpansion(false);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    public ViewTouchListener(ChatContentFragment chatContentFragment) {
        this.owner = chatContentFragment;
    }
}
