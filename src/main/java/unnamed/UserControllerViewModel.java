/*
 * Settings view model marked as the call settings screen with no title; construction, subscription
 * and disposal all defer to SettingsViewModel.
 */
package unnamed;

import com.obnezo.sdk.user.UserController;

import javax.inject.Inject;

public class UserControllerViewModel extends SettingsViewModel {


    @Override
    public String getTitle() {
        // Callers get a null title and must handle it.
        return null;
    }

    @Override
    public boolean isCallSettingsScreen() {
        return true;
    }

    @Override
    public void unsubscribe() {
        // unsubscribe goes through disposeSubscriptions, so both paths end in the superclass
        // disposal.
        disposeSubscriptions();
    }

    @Override
    public void disposeSubscriptions() {
        super.disposeSubscriptions();
    }

    @Override
    public void subscribe2() {
        super.subscribe2();
    }

    @Inject
    public UserControllerViewModel(BaseActivity baseActivity, UserController userController, AuthSessionManager authSessionManager) {
        super(baseActivity, userController, authSessionManager);
    }
}
