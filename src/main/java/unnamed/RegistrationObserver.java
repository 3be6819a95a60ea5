/*
 * Receives the single result of a user registration for the initial landing screen's view model.
 * On success it logs a "Registration" event carrying the referral code, hides the keyboard, stores
 * the new user, registers the referral and fetches config. On failure it clears the busy flag,
 * shows a profile-failed toast and sets the current user again. Both paths dispose the upstream at
 * the end.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import android.widget.Toast;

import com.obnezo.app.App;
import com.obnezo.common.tracking.Tracker;
import com.obnezo.sdk.data.User;

import java.util.HashMap;
import java.util.Objects;

import net.synovo.um.android.bossrevapp.R;

public class RegistrationObserver extends DisposableObserverBase2 {
    public final InitialLandingViewModel owner;

    public RegistrationObserver(InitialLandingViewModel model) {
        owner = model;
    }

    @Override
    public void onError(Throwable t) {
        owner.setBusy(false);
        Toast.makeText(owner.activity, R.string.app_dialog_profile_failed, Toast.LENGTH_LONG).show();
        owner.setUser(owner.user);
        DisposableHelper.dispose(upstream);
    }

    @Override
    public void onSuccess(Object value) {
        User registeredUser = (User) value;

        HashMap<String, Object> properties = new HashMap<>();
        properties.put("referralCode", owner.referralId);
        owner.tracker.logEventWithProperties("Registration", properties, Tracker.TrackingType.OTHER);

        AmountUtils.hideKeyboard(owner.activity);
        owner.setUser(registeredUser);
        Objects.requireNonNull(owner);
        // The referral is registered only after the new user has been stored on the owner.
        owner.userController.registerReferral(owner.referralId, owner.referralChannel);
        owner.fetchConfig();
        DisposableHelper.dispose(upstream);
    }
}
