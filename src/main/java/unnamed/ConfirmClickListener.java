/*
 * Handles a dialog button press by running the dismiss callback and then setting confirmed on the
 * view model; because of that order, the callback still sees whatever value confirmed had before
 * this click.
 */
package unnamed;

import android.content.DialogInterface;

public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final ContactsListViewModel dialog;
    public final DismissCallback callback;
    public ConfirmClickListener(ContactsListViewModel dialog, DismissCallback callback){
        this.dialog = dialog;
        this.callback = callback;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        callback.onDismiss();
        dialog.confirmed = true;
    }
}
