/*
 * Stores a loaded user on the invite view model when loading succeeds; a failure is only logged.
 */
package unnamed;

import com.obnezo.sdk.data.User;

public class UserLoadCallback extends DisposableObserverBase2 {
    public final InviteViewModel presenter;

    public UserLoadCallback(InviteViewModel inviteViewModel) {
        super();
        this.presenter = inviteViewModel;
    }

    @Override
    public void onError(Throwable th) {
        // The presenter's user is left as it was on failure.
        Logger.error(th, "User load failed");
    }

    @Override
    public void onSuccess(Object obj) {
        this.presenter.user = (User) obj;
    }
}
