/*
 * On completion, asks the given MigrationViewModel to navigate to LoginActivity; on error, it only
 * logs the exception and does not navigate.
 */
package unnamed;

import com.obnezo.app.login.LoginActivity;

public class LoginRedirectSubscriber extends DisposableCompletionObserver {

    public final MigrationViewModel navigator;

    public LoginRedirectSubscriber(MigrationViewModel navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onComplete() {

        navigator.navigateTo(LoginActivity.class);
    }

    @Override
    public void onError(Throwable e) {

        Logger.error(e, "ignored");
    }
}
