package unnamed;

import android.content.DialogInterface;

/**
 * The child-account dialog of the funds screens: a child account cannot add funds, so closing the
 * dialog also leaves the funds screen it was shown on.
 */
public final class ChildAccountDismissListener implements DialogInterface.OnDismissListener {
    public final FundsViewModel model;

    public ChildAccountDismissListener(FundsViewModel model) {
        this.model = model;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!model.activity.isFinishing() && !model.activity.isDestroyed()) {
            model.activity.onBackPressed();
        }
    }
}
