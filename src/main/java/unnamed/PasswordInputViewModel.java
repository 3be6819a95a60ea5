package unnamed;

import android.app.Dialog;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

/**
 * A confirmation dialog that asks the user to type a given text (for example before an account is
 * deleted). The action is enabled once the typed text matches.
 */
public class PasswordInputViewModel extends BaseObservable {

    /** Told when the user has finished the input. */
    public interface Callback {
        void onDone();
    }

    /** Told when the user confirms the action. */
    public interface Listener {
        void refresh();
    }

    public final String title;
    public final String description;
    /** The text the user must type; it also labels the action. */
    public final String expectedText;
    /** The dialog showing this model. */
    public final Dialog dialog;
    public final Listener listener;
    public final Callback callback;

    public PasswordInputViewModel(String title, String description, String expectedText, Dialog dialog, Listener listener, Callback callback) {
        this.title = title;
        this.description = description;
        this.expectedText = expectedText;
        this.dialog = dialog;
        this.listener = listener;
        this.callback = callback;
    }

    /** Whether the typed text equals expectedText (binding property 192). */
    public Boolean textMatches = Boolean.FALSE;

    @Bindable
    public boolean isTextMatches() {
        return Boolean.TRUE.equals(textMatches);
    }
}
