package unnamed;

import android.app.AlertDialog;

/**
 * Creates the dialog of a custom dialog layout from the builder DialogButtonsBuilder made; the
 * dialog is handed to the layout's model so that its buttons can close it.
 */
public final class DialogBuilder {

    private DialogBuilder() {
    }

    public static AlertDialog create(ItemRowBinding binding, AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        if (binding.mVm != null) {
            binding.mVm.dialog = dialog;
        }
        return dialog;
    }
}
