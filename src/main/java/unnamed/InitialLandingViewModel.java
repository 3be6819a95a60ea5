/*
 * Extends the profile view model with initial-landing routing: it loads which screen the user
 * should land on, navigates there, and exposes labels and flags for the privacy links. Landings
 * that arrive while paused are parked in pendingLanding and replayed by subscribe2. subscribe2
 * also starts a feature-flag request capped at five seconds and keeps it in pendingRequest so that
 * unsubscribe can dispose it. Navigation starts either the home activity with an initial tab or
 * the sign-up promo screen. User and avatar changes notify bound property ids so layouts refresh.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.obnezo.app.flutter.sign_up_promo.SignUpPromoFlutterActivity;
import com.obnezo.app.flutter.sign_up_promo.SignUpPromoModel;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.login.InitialLandingEnum;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.utils.WebActivity;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.user.UserController;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class InitialLandingViewModel extends ProfileViewModel {

    @Inject
    public ConfigRepository featureFlags2;
    @Inject
    public CountryCodeProvider configRepository;
    @Inject
    public PaymentController paymentController6;
    @Inject
    public TrackingManager tracker;

    /**
     * Starts as true, so landings that arrive before subscribe2 are parked rather than navigated.
     */
    public boolean paused = true;
    @Nullable
    public LandingInfo pendingLanding = null;
    /**
     * Holds the feature-flag subscription started in subscribe2. A null or disposed value lets the
     * next subscribe2 start a new one.
     */
    public Disposable pendingRequest = null;
    /** The referral code the create profile screen was opened with, or typed in its field (bound property 477). */
    public String referralId;
    /** The channel the referral code came through, registered with it (nothing sets it yet). */
    public String referralChannel;

    @Inject
    public InitialLandingViewModel(BaseActivity activity, UserController userController, AuthSessionManager sessionManager) {
        super(activity, userController, sessionManager);
    }


    @Override
    public void unsubscribe() {
        // Pausing first makes routeLanding park any result that arrives after this point.
        this.paused = true;
        Disposable disposable = this.pendingRequest;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @SuppressLint("CheckResult")
    public final void fetchConfig() {
        // The load runs on the background scheduler and its result arrives on the main thread,
        // where routeLanding and navigateToLanding must run.
        Single single = HomeLandingFragment.loadInitialLanding(this.featureFlags2, this.configRepository, this.paymentController6)
            .subscribeOn(AppSchedulers.background).observeOn(MainThreadSchedulers.mainThread());
        io.reactivex.functions.Consumer<LandingInfo> onSuccess = this::routeLanding;
        ActionHandler onError = new ActionHandler(this, 0);
        // This observer is not stored, so unsubscribe does not dispose this load.
        single.subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<LandingInfo>(onSuccess, onError));
    }

    @Override
    public void setUser(User user) {
        super.setUser(user);
        // Refreshes three bound properties that depend on the user.
        notifyPropertyChanged(57);
        notifyPropertyChanged(259);
        notifyPropertyChanged(119);
    }

    @MainThread
    public final void navigateToLanding(final LandingInfo data) {
        Intent intent = new Intent(activity, HomeActivity.class);
        // These flags start home as the root of a fresh task, and finish then closes this screen,
        // so nothing from the landing flow stays on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The hub screen gives tab 0 and any other screen gives 1; for example,
        // HOME_DIALPAD_SCREEN gives 1. The promo screen overrides this to 12 below.
        int firstTab = data.screen == InitialLandingEnum.HOME_HUB_SCREEN ? 0 : 1;
        if (data.screen == InitialLandingEnum.SIGN_UP_PROMO_SCREEN) {
            intent.putExtra(InitialLandingViewModel.EXTRA_SIGNUP_PROMO_DATA, data.promoModel);
            firstTab = 12;
        }
        intent.putExtra(InitialLandingViewModel.EXTRA_TAB_ON_FIRST_LANDING, firstTab);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void subscribe2() {
        super.subscribe2();
        // Unpausing before the replay lets routeLanding navigate instead of parking the landing
        // again.
        this.paused = false;
        LandingInfo model = pendingLanding;
        if (model != null) {
            routeLanding(model);
        }
        Disposable disposable = pendingRequest;
        // Only one flag request runs at a time, so a live subscription is reused across repeated
        // subscribe2 calls.
        if (disposable == null || disposable.isDisposed()) {
            // A slow or failing fetch of use_dtc_raf resolves to false within five seconds instead
            // of erroring.
            Single<Boolean> single = this.featureFlags2.fetchFlag("use_dtc_raf", false).timeout(5L, TimeUnit.SECONDS)
                    .onErrorReturnItem(Boolean.FALSE).subscribeOn(AppSchedulers.background).observeOn(MainThreadSchedulers.mainThread());
            RafFlagObserver observer = new RafFlagObserver(this);
            single.subscribe(observer);
            // Stored so that unsubscribe can dispose this observer.
            pendingRequest = observer;

        }
    }

    @Override
    @Bindable
    public Spannable getCcpaLabel() {
        String title = activity.getString(R.string.ccpa_title);
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        builder.setSpan(new UnderlineSpan(), 0, builder.length(), 0);
        return builder;
    }

    @Override
    @Bindable
    public Spannable getGdprLabel() {
        String label = activity.getString(R.string.gdpr_personal_data_and_rights_label);
        SpannableStringBuilder builder = new SpannableStringBuilder(label);
        builder.setSpan(new UnderlineSpan(), 0, builder.length(), 0);
        return builder;
    }

    @Override
    @Bindable
    public boolean isUsCountry() {
        // Returns false when no user is set. The comparison ignores case, so "US" also matches.
        return user != null && "us".equalsIgnoreCase(user.getCountryCode());
    }

    @Override
    @Bindable
    public boolean isGdprRegion() {
        return user != null && AppUtils.isEuCountry(user.getCountryCode());
    }

    @Override
    public void setAvatar(Uri mediaUri, String mediaPath) {
        this.avatarUri = mediaUri;
        this.avatarPath = mediaPath;
        // Sends the same three notifications as uploadAvatar so that avatar-dependent views
        // refresh.
        notifyPropertyChanged(58);
        notifyPropertyChanged(610);
        notifyPropertyChanged(57);

    }

    @Override
    public void setFirstName(String firstName) {
        // A null or empty name is ignored and the previous value stays in place.
        if (!TextUtils.isEmpty(firstName)) {
            super.setFirstName(firstName);
        }
    }

    @Override
    public void setLastName(String lastName) {
        if (!TextUtils.isEmpty(lastName)) {
            super.setLastName(lastName);
        }
    }

    @Override
    public void updateChatColor(int color) {
    }

    @Override
    public void openCcpa() {
        WebActivity.start(activity, AppUtils.getCcpaUrl(), activity.getString(R.string.ccpa_title));
    }

    @Override
    public void openGdpr() {
        // Without a country code there is nothing to localize the page with, so nothing opens.
        if (user != null && !TextUtils.isEmpty(user.getCountryCode())) {
            // The URL is built from the country code and a template with two placeholders.
            String url = AppUtils.pickLocalizedFormat(user.getCountryCode(), "https://app.example/app/gdpr-data-%1$s-%2$s.html");
            WebActivity.start(activity, url, null);
        }
    }
    @Override
    public void uploadAvatar(Uri imageUri, String filePath) {
        this.avatarUri = imageUri;
        this.avatarPath = filePath;
        notifyPropertyChanged(58);
        notifyPropertyChanged(610);
        notifyPropertyChanged(57);
    }
    public boolean hasPendingLanding = false;
    static final String EXTRA_TAB_ON_FIRST_LANDING = "EXTRA_TAB_ON_FIRST_LANDING";
    static final String EXTRA_SIGNUP_PROMO_DATA = "EXTRA_SIGNUP_PROMO_MODEL";

    /**
     * While paused, the landing replaces any parked one and waits for subscribe2. The sign-up
     * promo goes home when the full Flutter UI is enabled (its home tab shows the promo), otherwise
     * to the Flutter promo activity. Screens other than hub, dialpad and promo are ignored.
     */
    public final void routeLanding(final LandingInfo data) {
        if (paused) {
            pendingLanding = data;
            return;
        }
        switch (data.screen) {

            case SIGN_UP_PROMO_SCREEN:
                if (featureFlags2.isFlutterUiEnabled()) {
                    navigateToLanding(data);
                }else {
                    SignUpPromoModel promoData = data.promoModel;
                    Intent intent = new Intent(activity, SignUpPromoFlutterActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("signUpPromoModel", promoData);
                    // Unlike navigateToLanding, this path does not finish the current activity.
                    activity.startActivity(intent);
                }
                break;
            case HOME_HUB_SCREEN:
            case HOME_DIALPAD_SCREEN:
                navigateToLanding(data);
                break;
            default:
                break;
        }
    }
}
