package unnamed;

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

    /** The text the user must type. */
    public String expectedText = "";

    /** Whether the typed text equals expectedText (binding property 192). */
    public Boolean textMatches = Boolean.FALSE;

    @Bindable
    public boolean isTextMatches() {
        return Boolean.TRUE.equals(textMatches);
    }
}
