/*
 * Dependency provider for the profile screen's view model. Each get pulls one value from each of
 * its eleven providers: six in constructor order, then five for field assignment. No instance is
 * cached, so every get call builds a fresh view model.
 */
package unnamed;

import com.obnezo.app.base.di.SessionManager;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

/**
 * Builds a new ProfileViewModel (its six-argument form) on every get call: six dependencies go through the constructor
 * and five more are assigned as fields afterwards.
 */
public final class PaymentSessionProvider implements Provider {
    public final Provider<BaseActivity> chatProvider;
    public final Provider<UserController> userProvider;
    /**
     * Despite its name, this provider supplies the AuthSessionManager passed as the third
     * constructor argument.
     */
    public final Provider<AuthSessionManager> contactProvider;
    public final Provider<SessionManager> sessionManagerProvider;
    /**
     * Feeds the constructor's PaymentController. The separate promoPaymentProvider feeds the
     * paymentController field, so the two values can differ depending on how each provider is
     * bound.
     */
    public final Provider<PaymentController> paymentControllerProvider;
    public final Provider<TrackingManager> trackingProvider;

    public final Provider<String> tokenProvider;
    public final Provider<PaymentController> promoPaymentProvider;
    /**
     * Supplies the FlutterHost assigned to router.
     */
    public final Provider<FlutterHost> settingsProvider;
    public final Provider<ConfigRepository> profileProvider;
    /**
     * Supplies the JsonPreferences assigned to tracker.
     */
    public final Provider<JsonPreferences> configProvider;

    public PaymentSessionProvider(Provider<BaseActivity> chat, Provider<UserController> user, Provider<AuthSessionManager> contact, Provider<SessionManager> sessionManager, Provider<PaymentController> paymentController, Provider<TrackingManager> tracking, Provider<String> token, Provider<PaymentController> promoPayment, Provider<FlutterHost> settings, Provider<ConfigRepository> profile, Provider<JsonPreferences> config) {
        this.chatProvider = chat;
        this.userProvider = user;
        this.contactProvider = contact;
        this.sessionManagerProvider = sessionManager;
        this.paymentControllerProvider = paymentController;
        this.trackingProvider = tracking;
        this.tokenProvider = token;
        this.promoPaymentProvider = promoPayment;
        this.settingsProvider = settings;
        this.profileProvider = profile;
        this.configProvider = config;
    }

    @Override
    public Object get() {
        // The constructor arguments are fetched in parameter order, each exactly once per get
        // call.
        Object activity = this.chatProvider.get();
        Object userController = this.userProvider.get();
        Object authSessionManager = this.contactProvider.get();
        Object sessionManager = this.sessionManagerProvider.get();
        Object paymentController = this.paymentControllerProvider.get();
        Object trackingManager = this.trackingProvider.get();
        ProfileViewModel settings = new ProfileViewModel((BaseActivity) activity, (UserController) userController, (AuthSessionManager) authSessionManager, (SessionManager) sessionManager, (PaymentController) paymentController, (TrackingManager) trackingManager);
        // These fields are assigned after construction, so all five are still null inside the
        // ProfileViewModel constructor.
        settings.paymentSource = this.tokenProvider.get();
        // Overwrites the paymentController field with the value from promoPaymentProvider,
        // replacing whatever the constructor stored there from its own PaymentController argument.
        settings.paymentController = this.promoPaymentProvider.get();
        settings.router = this.settingsProvider.get();
        settings.featureFlags = this.profileProvider.get();
        ((SettingsViewModel) settings).tracker = this.configProvider.get();
        // The caller receives the raw Object, since Provider is implemented without a type
        // argument.
        return settings;
    }
}
