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
        // Loading is cleared on failure too, so the screen does not stay busy.
        owner.setLoading(false);
        Toast.makeText(owner.context, R.string.app_dialog_profile_failed, Toast.LENGTH_LONG).show();
        // Re-applies the model's current user, leaving it unchanged.
        owner.setUser(owner.user);
        // The reference is disposed on both paths, so the observer is released after one result.
        DisposableHelper.dispose(reference);
    }

    @Override
    public void onSuccess(Object value) {
        User registeredUser = (User) value;

        HashMap<String, Object> properties = new HashMap<>();
        properties.put("referralCode", owner.referralCode);
        owner.tracker3.logEventWithProperties("Registration", properties, Tracker.TrackingType.OTHER);

        AmountUtils.hideKeyboard(owner.context);
        owner.setUser(registeredUser);
        Objects.requireNonNull(owner);
        ((AppComponent) App.component).userManager().registerReferral(owner.referralCode, owner.referralChannel);
        // Config is fetched last, after the user and the referral are in place.
        owner.fetchConfig();
        DisposableHelper.dispose(reference);
    }
}
