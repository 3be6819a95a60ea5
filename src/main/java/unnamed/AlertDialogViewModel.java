/*
 * Holds what an alert dialog shows for data binding: an optional icon resource (0 when unset),
 * title, message, up to three button labels with their click listeners, and the dialog itself.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.databinding.BaseObservable;

public class AlertDialogViewModel extends BaseObservable {
    @DrawableRes
    public int iconRes = 0;
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public String neutralText;
    public View.OnClickListener positiveListener;
    public View.OnClickListener negativeListener;
    public View.OnClickListener neutralListener;
    public AlertDialog dialog;
}
