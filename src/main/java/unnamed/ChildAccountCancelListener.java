package unnamed;

import android.content.DialogInterface;

/**
 * Back pressed on the child-account dialog. The dialog is dismissed right after, and the dismiss
 * listener leaves the screen, so this only records the cancel.
 */
public final class ChildAccountCancelListener implements DialogInterface.OnCancelListener {
    public final FundsViewModel model;

    public ChildAccountCancelListener(FundsViewModel model) {
        this.model = model;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.info("child account dialog cancelled on %s", model.activity.getScreenName());
    }
}
