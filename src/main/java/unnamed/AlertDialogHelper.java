package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** Builds the live chat's dialogs. */
public final class AlertDialogHelper {
    private AlertDialogHelper() {
    }

    /** Shows the live chat's simple message dialogs. */
    public static final AlertDialogs instance = new AlertDialogs();

    /** A dialog builder in the theme of context (the chat screens' theme when shown from them). */
    public static AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }
}
