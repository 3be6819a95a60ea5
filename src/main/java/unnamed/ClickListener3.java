/*
 * Click listener that dispatches on its type: 0 forwards the target and clicked view to the player
 * control view's static handler, and any other value turns on auto-recharge on a funds top-up view
 * model.
 */
package unnamed;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

public final class ClickListener3 implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ClickListener3(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public final void onClick(View v) {
        // The target is cast per case, so it must match the type or the cast throws.
        switch (type) {
            case 0:
                StyledPlayerControlView.a((StyledPlayerControlView) target, v);
                return;
            default:
                ((FundsTopUpViewModel) target).setAutoRecharge(true);
                return;
        }
    }
}
