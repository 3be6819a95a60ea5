package unnamed;

import android.view.View;

/**
 * Dialog button callback; kind selects the work done on target. Kind 1: "keep on" in the card
 * top-up screen's turn-off confirmation, which switches auto-recharge back on.
 */
public final class KeepOnDialogListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public KeepOnDialogListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            ((FundsTopUpViewModel) target).setAutoRecharge(true);
        }
    }
}
