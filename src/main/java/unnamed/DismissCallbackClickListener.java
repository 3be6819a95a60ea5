/*
 * Adapts a DismissCallback to a dialog button listener: a click on any button calls onDismiss,
 * ignoring the dialog and the button index.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissCallbackClickListener implements DialogInterface.OnClickListener {
    public final DismissCallback callback;

    public DismissCallbackClickListener(DismissCallback dismissCallback) {
        this.callback = dismissCallback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.callback.onDismiss();
    }
}
