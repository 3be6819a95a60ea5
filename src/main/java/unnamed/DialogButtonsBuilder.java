package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Wires the two buttons of the custom dialog layout (dialog_custom, ItemRowBinding) to an
 * AlertDialogViewModel: each shows its text (hidden without one), runs its listener and then closes
 * the dialog held by the model. Returns the builder the dialog is created from.
 */
public final class DialogButtonsBuilder {

    private DialogButtonsBuilder() {
    }

    public static AlertDialog.Builder build(ItemRowBinding binding, AlertDialogViewModel model, Context context) {
        binding.setViewModel(model);
        bindButton(binding.primaryText, model.positiveText, model.positiveListener, model);
        bindButton(binding.secondaryText, model.negativeText, model.negativeListener, model);
        return new AlertDialog.Builder(context).setView(binding.getRoot());
    }

    private static void bindButton(TextView button, String text, final View.OnClickListener listener, final AlertDialogViewModel model) {
        if (button == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            if (model.dialog != null && model.dialog.isShowing()) {
                model.dialog.dismiss();
            }
        });
    }
}
