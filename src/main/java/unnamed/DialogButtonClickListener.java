/*
 * Dialog click handler that calls the stored dismiss callback for any button, whatever index the
 * dialog passes.
 */
package unnamed;

import android.content.DialogInterface;

public class DialogButtonClickListener implements DialogInterface.OnClickListener {
    public final DismissCallback callback;

    public DialogButtonClickListener(ContactsListViewModel viewModel, DismissCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.callback.onDismiss();
    }
}
