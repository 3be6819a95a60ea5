/*
 * Builds a confirmation dialog for leaving or deleting a chat and returns the builder, so the
 * caller still has to create or show it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import net.synovo.um.android.bossrevapp.R;

public class ConfirmDialogs {
    public static AlertDialog.Builder createConfirmDialog(Context context, boolean isOnline, DialogInterface.OnClickListener clickListener, DialogInterface.OnClickListener singleClickHandler) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // When isOnline is true the leave-chat title and text are used, and when it is false the
        // delete-chat ones.
        alertDialogBuilder.setTitle(isOnline ? R.string.leave_chat_confirmation : R.string.delete_chat_confirmation);
        alertDialogBuilder.setMessage(isOnline ? R.string.leave_chat_confirmation_description : R.string.delete_chat_confirmation_description);
        // With a null listener, Cancel only dismisses the dialog; only OK runs clickListener.
        alertDialogBuilder.setNegativeButton(R.string.app_button_cancel, null);
        alertDialogBuilder.setPositiveButton(R.string.app_button_ok, clickListener);
        return alertDialogBuilder;
    }
}
