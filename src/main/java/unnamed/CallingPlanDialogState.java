package unnamed;

import android.app.Dialog;

/**
 * The calling-plan dialog's state variable: what its confirm button does. The unsubscribe
 * dialog's binding calls onConfirm with the dialog it shows.
 */
public abstract class CallingPlanDialogState {

    public abstract void onConfirm(Dialog dialog);
}
