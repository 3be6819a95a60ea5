package unnamed;

import android.Manifest;
import android.text.TextUtils;

import com.obnezo.sdk.data.User;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Handles the fetched current user and, when no call is active, schedules a delayed phone
 * number check.
 */
public class UserFetchObserver extends DisposableObserverBase2 {
    public final HomeLandingFragment contactViewModel;

    public UserFetchObserver(HomeLandingFragment contactViewModel) {
        this.contactViewModel = contactViewModel;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * The result is cast to User, so any other type throws here.
     */
    @Override
    public void onSuccess(Object o) {
        User user = (User) o;
        user.toString();
        // set the current user and notify so bindings refresh
        contactViewModel.user = user;
        contactViewModel.notifyPropertyChanged(611);

        // The check (which may open the SIM change screen) runs only while no call is active, for a
        // non-empty mobile number and a granted READ_PHONE_STATE permission.
        if (!contactViewModel.presenter.isCallActive() && !TextUtils.isEmpty(user.mobileNumber)) {
            String mobileNumber = user.mobileNumber;
            if (contactViewModel.featureFlags.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                Objects.requireNonNull(contactViewModel.permissionsHelper);
                SingleFromCallable phoneNumberResolver = new SingleFromCallable<>(
                        // resolve the phone number asynchronously
                        new PhoneNumberResolver(contactViewModel.permissionsHelper, mobileNumber)
                );
                // delay the lookup by 5 seconds
                Observable<Long> wait = Observable.timer(5000, TimeUnit.MILLISECONDS, AppSchedulers.computation);
                Objects.requireNonNull(wait, "other is null");

                Single single = phoneNumberResolver.delaySubscription(wait)
                        .subscribeOn(AppSchedulers.io)
                        .observeOn(MainThreadSchedulers.mainThread());
                SimCheckObserver simCheckObserver = new SimCheckObserver(contactViewModel);
                single.subscribe(simCheckObserver);
                // Keeps the observer so the pending check can be disposed later.
                contactViewModel.contactsDisposable = simCheckObserver;
            }
        }
        // A pending landing state is handled once, then cleared so it is not replayed.
        if (contactViewModel.landingState != null) {
            contactViewModel.handleLandingState(contactViewModel.landingState);
            contactViewModel.landingState = null;
        }
    }
}
