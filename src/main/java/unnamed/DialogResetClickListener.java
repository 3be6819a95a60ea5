/*
 * Click handler for a dialog button: it clears every selected value held by the owning dropdown
 * card holder, then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DialogResetClickListener implements View.OnClickListener {
    public final DropdownCardViewHolder owner;
    public final AlertDialog dialog;

    public DialogResetClickListener(DropdownCardViewHolder owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        owner.selectedValues.clear();
        dialog.dismiss();
    }

}
