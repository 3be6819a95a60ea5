package unnamed;

import android.app.AlertDialog;

/**
 * Builds the AlertDialog around a bound dialog_custom layout. The layout carries its own buttons,
 * so the dialog gets no title or buttons of its own.
 */
public final class DialogFactory {
    private DialogFactory() {
    }

    public static AlertDialog build(ItemRowBinding binding, AlertDialog.Builder builder) {
        return builder.setView(binding.getRoot()).create();
    }
}
