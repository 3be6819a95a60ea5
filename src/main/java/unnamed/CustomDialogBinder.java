package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Binds an AlertDialogViewModel to the dialog_custom layout (icon, texts and the three buttons,
 * whose listeners the layout reads from the model) and returns the builder that DialogFactory
 * turns into the dialog.
 */
public final class CustomDialogBinder {
    private CustomDialogBinder() {
    }

    public static AlertDialog.Builder bind(ItemRowBinding binding, AlertDialogViewModel model, Context context) {
        binding.setViewModel(model);
        binding.executePendingBindings();
        return new AlertDialog.Builder(context);
    }
}
