package unnamed;

import android.text.TextUtils;
import android.util.Patterns;

import androidx.databinding.BaseObservable;

import com.obnezo.app.home.settings.notifications.NotificationSettingsViewModel;

/**
 * Model of the email opt-in dialog (br_club_email_dialog) that the notification settings open when
 * the user turns email on and has no email on record: the typed address is saved as the email
 * opt-in once it looks like an address.
 */
public class OptInDialogModel extends BaseObservable {

    public final BaseActivity activity;
    public final NotificationSettingsViewModel settings;
    public String email = "";

    public OptInDialogModel(BaseActivity activity, NotificationSettingsViewModel settings) {
        this.activity = activity;
        this.settings = settings;
    }

    public boolean isValidEmail(String text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }

    /** Saves the opt-in with the typed address; false (nothing saved) for an invalid address. */
    public boolean submit(String text) {
        if (!isValidEmail(text)) {
            return false;
        }
        email = text.trim();
        settings.saveEmailOptIn(true, email);
        return true;
    }

    /** The dialog was closed without an address: the email switch shows the unchanged state. */
    public void cancel() {
        settings.applyState(settings.state);
    }
}
