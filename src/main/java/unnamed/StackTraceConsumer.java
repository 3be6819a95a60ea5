/*
 * Consumer that prints a thrown error's stack trace, plus a helper that applies cancel settings to
 * a dialog and shows it.
 */
package unnamed;

import android.app.AlertDialog;

import io.reactivex.functions.Consumer;

public final class StackTraceConsumer implements Consumer {
    public static final StackTraceConsumer INSTANCE = new StackTraceConsumer();

    @Override  // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        ((Throwable) obj).printStackTrace();
    }

    /**
     * Both settings are applied before show, so they hold from the moment the dialog appears.
     */
    public static void showDialog(AlertDialog dialog, boolean cancelOnTouchOutside, boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
