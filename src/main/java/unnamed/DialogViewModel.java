/*
 * Holds a dialog's fixed title and StringCallback, plus message and AlertDialog fields that start
 * null and are set from outside; nothing here raises change events.
 */
package unnamed;

import android.app.AlertDialog;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;

public class DialogViewModel extends BaseObservable {

    @NonNull
    public final String title;

    public String message;

    @NonNull
    public final StringCallback presenter;

    public AlertDialog dialog;

    public DialogViewModel(@NonNull String title, @NonNull StringCallback presenter) {
        this.presenter = presenter;
        this.title = title;
    }
}
