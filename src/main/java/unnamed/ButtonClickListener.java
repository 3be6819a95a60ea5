package unnamed;

import android.view.View;

import com.obnezo.app.home.funds.imtu.IMTUOrderViewModel;

/**
 * Dialog button callback; kind selects the work done on target. Kind 0: the OK of the IMTU
 * "queued" dialog, which goes on to the receipt as a completed purchase does.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ButtonClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                ((IMTUOrderViewModel) target).showReceipt();
                break;
            default:
                throw new IllegalStateException("unknown kind " + kind);
        }
    }
}
