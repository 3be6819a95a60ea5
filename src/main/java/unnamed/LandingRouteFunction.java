package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obnezo.app.flutter.sign_up_promo.SignUpPromoFlutterActivity;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.login.CreateProfileActivity;
import com.obnezo.app.login.InitialLandingEnum;
import com.obnezo.sdk.data.User;

import io.reactivex.functions.Function;

/**
 * A function to use in a rx stream to handle the landing page routing.
 * From the input User object emitted this function picks the next activity class.
 */
public final class LandingRouteFunction implements Function<User,Class>{

    public final MigrationViewModel viewModel;
    public final LandingInfo landingInfo;

    public LandingRouteFunction(MigrationViewModel viewModel, LandingInfo landingInfo) {
        this.viewModel = viewModel;
        this.landingInfo = landingInfo;
    }

    @Override
    public Class apply(User user) {

        // An empty or null id leaves the Crashlytics user id unset.
        if (!TextUtils.isEmpty(user.id)){
            FirebaseCrashlytics.getInstance().setUserId(user.id);
        }

        //set user properties
        viewModel.tracker.setUserAttribute("mobile_device_os", "Android");
        viewModel.tracker.setUserAttribute("mobile_os_version", Build.VERSION.RELEASE);

        //present landing page based on if the user has a name currently set
        if (user.hasFirstName()) {
            // A missing landingInfo, a non-promo landing type or an already shown promo all lead
            // home. Only an unshown sign-up promo is shown first.
            if (landingInfo == null || landingInfo.screen != InitialLandingEnum.SIGN_UP_PROMO_SCREEN || landingInfo.promoShown) {
                return HomeActivity.class;
            } else {
                return SignUpPromoFlutterActivity.class;
            }
        } else {
            // Without a first name the profile is always created first, whatever landingInfo says.
            return CreateProfileActivity.class;
        }
    }
}
