/*
 * Handles a dialog button click by running the dismiss callback and then setting dialogConfirmed
 * on the view model.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final ContactDetailViewModel dialog;
    public final DismissCallback callback;

    /**
     * The flag is set after onDismiss returns, so code in onDismiss still sees its earlier value.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.callback.onDismiss();
        this.dialog.dialogConfirmed = true;
    }

    public DialogConfirmListener(ContactDetailViewModel dialog, DismissCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }
}
