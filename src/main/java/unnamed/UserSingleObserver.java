/*
 * Receives the result of a Single that loads a User for notification settings. onSubscribe stores
 * the Disposable in the view model so the subscription can be disposed there, success hands the
 * user over, and errors are only logged.
 */
package unnamed;

import io.reactivex.SingleObserver;

import com.obnezo.app.home.settings.notifications.NotificationSettingsViewModel;
import com.obnezo.sdk.data.User;

import io.reactivex.disposables.Disposable;

public class UserSingleObserver implements SingleObserver {
    public final NotificationSettingsViewModel settings;

    public UserSingleObserver(NotificationSettingsViewModel settings) {
        this.settings = settings;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.settings.pendingDisposable = d;
    }

    @Override
    public void onSuccess(Object result) {
        // A result that is not a User throws ClassCastException here.
        User user = (User) result;
        this.settings.setUser(user);
    }

    @Override
    public void onError(Throwable error) {
        Logger.error(error, "loading the user for the notification settings failed");
    }
}
