/*
 * Passes each User emitted by an observable to SettingsViewModel.setUser; completion and errors
 * are ignored.
 */
package unnamed;

import com.obnezo.sdk.data.User;

public class SettingsUserObserver extends DisposableObserverBase {
    public final SettingsViewModel target;

    public SettingsUserObserver(SettingsViewModel settingsViewModel) {
        super();
        this.target = settingsViewModel;
    }

    @Override
    public void onNext( Object object) {
         // A non-User item throws ClassCastException here.
         User user = (User) object;
        this.target.setUser(user);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError( Throwable throwable) {
    }
}
