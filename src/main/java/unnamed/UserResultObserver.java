package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import android.widget.Toast;

import com.obnezo.sdk.data.User;

import net.synovo.um.android.bossrevapp.R;

/**
 * Handles the result of a user request for ContactsViewModel. The subscription is released on both
 * success and failure, so it is not held after a single result.
 */
public class UserResultObserver extends DisposableObserverBase2 {
    public final ContactsViewModel presenter;

    public UserResultObserver(ContactsViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object result) {
        User user = (User) result;
        dispose();
        this.presenter.setUser(user);
    }

    @Override
    public void onError(Throwable throwable) {
        dispose();
        // On failure a long toast is shown, then the current user is set again so the screen still
        // gets a value.
        Toast.makeText(this.presenter.activity,
                this.presenter.activity.getString(R.string.could_not_process_error), Toast.LENGTH_LONG).show();
        // Fall back to the user that was already loaded
        this.presenter.setUser(this.presenter.user);
    }
}
