/*
 * Builds a non-cancelable error dialog from a data-bound layout. Its view model carries the title,
 * message and icon, and closes the dialog through onDismiss. The constructors only store the built
 * dialog in the dialog field, so the caller must show it. A separate static helper shows a plain
 * alert with a support button.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.BaseObservable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.login.SupportActivity;

import net.synovo.um.android.bossrevapp.R;

public class ErrorDialog {
    public AlertDialog dialog;

    /**
     * Icon 0 makes setupDialog use its default icon.
     */
    public ErrorDialog(@NonNull BaseActivity baseActivity, @Nullable String title, @Nullable String message) {
        setupDialog(baseActivity, title, message, 0);
    }

    public ErrorDialog(@NonNull BaseActivity baseActivity, @Nullable String title, @Nullable String message, @DrawableRes int icon) {
        setupDialog(baseActivity, title, message, icon);
    }

    /**
     * Fills in defaults first: a null title becomes empty, a null or empty message becomes the
     * generic error string, and icon 0 becomes a fixed drawable resource.
     */
    public final void setupDialog(@NonNull BaseActivity baseActivity, @Nullable String title, @Nullable String message, @DrawableRes int icon) {
        if (title == null) {
            title = "";
        }

        if (TextUtils.isEmpty(message)) {
            message = baseActivity.getString(R.string.error_view_message);
        }

        if (icon == 0) {
            icon = 2131232526;
        }
        final ErrorDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(baseActivity), R.layout.error_dialog, /*root=*/null, false);
        // onDismiss reads the dialog field when it runs, not when it is created, so it sees the
        // dialog assigned just below. The isShowing check makes a repeated call do nothing.
        binding.setViewModel(new ErrorViewModel(title, message, icon) {
            @Override
            public void onDismiss() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog = createDialog(baseActivity, binding.getRoot());
    }

    /**
     * Shows an error message with a second button that opens the support screen, for failures the
     * user cannot fix alone.
     */
    public static void showWithContactSupport(@NonNull final BaseActivity baseActivity, @StringRes int message) {
        // A dialog cannot be shown on a finishing or destroyed activity because its window is
        // gone, so in that case the call is dropped silently.
        if (baseActivity.isFinishing() || baseActivity.isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(baseActivity)
                .setMessage(message)
                .setPositiveButton(R.string.app_button_ok, null)
                .setNeutralButton(R.string.error_dialog_contact_support,
                        (dialog, which) -> baseActivity.startActivity(new Intent(baseActivity, SupportActivity.class)))
                .show();
    }

    /**
     * With setCancelable(false), neither the back key nor an outside tap closes the dialog, so the
     * view's own controls must dismiss it. When a window exists, its background is made
     * transparent so only the inflated layout's background shows.
     */
    public static AlertDialog createDialog(@NonNull BaseActivity baseActivity, @NonNull View view) {
        AlertDialog dlg = new AlertDialog.Builder(baseActivity)
                .setView(view)
                .setCancelable(false)
                .create();
        if (dlg.getWindow() != null) {
            WindowUtils.setBackground(Color.TRANSPARENT, dlg.getWindow());
        }
        return dlg;
    }

    /**
     * Subclasses supply onDismiss; the public fields hold the values passed to the constructor.
     */
    public static abstract class ErrorViewModel extends BaseObservable {
        @DrawableRes
        public int iconRes;
        public String title;
        public String message;

        public ErrorViewModel(@NonNull String title, @NonNull String message, @DrawableRes int iconRes) {
            this.title = title;
            this.message = message;
            this.iconRes = iconRes;

        }


        public abstract void onDismiss();
    }
}
