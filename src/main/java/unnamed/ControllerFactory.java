package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.base.di.AnonGetApi;
import com.obnezo.app.base.di.SessionManager;
import com.obnezo.app.home.settings.notifications.NotificationSettingsStore;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

/**
 * Builds the home landing model (HomeLandingFragment) of a screen component: the activity and deep-link
 * handler go to its constructor, the other bindings to its injected fields. The home, call and chat
 * components create it with create(...).
 */
public final class ControllerFactory implements Provider<HomeLandingFragment> {

    public final Provider<BaseActivity> activityProvider;
    public final Provider<DeepLinkHandler> deepLinkHandlerProvider;
    public final Provider<SimInfoHelper> simInfoHelperProvider;
    public final Provider<CallViewModel2> callViewModelProvider;
    public final Provider<CallButtonViewModel> callButtonViewModelProvider;
    public final Provider<JsonPreferences> preferencesProvider;
    public final Provider<PermissionRequester> permissionRequesterProvider;
    public final Provider<AuthSessionManager> authSessionManagerProvider;
    public final Provider<UserController> userControllerProvider;
    public final Provider<SessionManager> sessionManagerProvider;
    public final Provider<ConversationController> conversationControllerProvider;
    public final Provider<ContactController> contactControllerProvider;
    public final Provider<AnonGetApi> anonGetApiProvider;
    public final Provider<PaymentController> paymentControllerProvider;
    public final Provider<NotificationSettingsStore> notificationSettingsProvider;
    public final Provider<FlagHolder2> imtuStateProvider;
    public final Provider<CountryCodeProvider> countryCodeProvider;
    public final Provider<AdController> adControllerProvider;
    public final Provider<PoppersInstanceManager> poppersInstanceManagerProvider;
    public final Provider<ConfigRepository> configRepositoryProvider;
    public final Provider<FundsTopUpViewModel2> signUpRepositoryProvider;
    public final Provider<TrackingManager> trackingManagerProvider;
    public final Provider<FlutterHost> flutterHostProvider;

    public ControllerFactory(Provider<BaseActivity> activityProvider, Provider<DeepLinkHandler> deepLinkHandlerProvider,
            Provider<SimInfoHelper> simInfoHelperProvider, Provider<CallViewModel2> callViewModelProvider,
            Provider<CallButtonViewModel> callButtonViewModelProvider, Provider<JsonPreferences> preferencesProvider,
            Provider<PermissionRequester> permissionRequesterProvider, Provider<AuthSessionManager> authSessionManagerProvider,
            Provider<UserController> userControllerProvider, Provider<SessionManager> sessionManagerProvider,
            Provider<ConversationController> conversationControllerProvider, Provider<ContactController> contactControllerProvider,
            Provider<AnonGetApi> anonGetApiProvider, Provider<PaymentController> paymentControllerProvider,
            Provider<NotificationSettingsStore> notificationSettingsProvider, Provider<FlagHolder2> imtuStateProvider,
            Provider<CountryCodeProvider> countryCodeProvider, Provider<AdController> adControllerProvider,
            Provider<PoppersInstanceManager> poppersInstanceManagerProvider, Provider<ConfigRepository> configRepositoryProvider,
            Provider<FundsTopUpViewModel2> signUpRepositoryProvider, Provider<TrackingManager> trackingManagerProvider,
            Provider<FlutterHost> flutterHostProvider) {
        this.activityProvider = activityProvider;
        this.deepLinkHandlerProvider = deepLinkHandlerProvider;
        this.simInfoHelperProvider = simInfoHelperProvider;
        this.callViewModelProvider = callViewModelProvider;
        this.callButtonViewModelProvider = callButtonViewModelProvider;
        this.preferencesProvider = preferencesProvider;
        this.permissionRequesterProvider = permissionRequesterProvider;
        this.authSessionManagerProvider = authSessionManagerProvider;
        this.userControllerProvider = userControllerProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.conversationControllerProvider = conversationControllerProvider;
        this.contactControllerProvider = contactControllerProvider;
        this.anonGetApiProvider = anonGetApiProvider;
        this.paymentControllerProvider = paymentControllerProvider;
        this.notificationSettingsProvider = notificationSettingsProvider;
        this.imtuStateProvider = imtuStateProvider;
        this.countryCodeProvider = countryCodeProvider;
        this.adControllerProvider = adControllerProvider;
        this.poppersInstanceManagerProvider = poppersInstanceManagerProvider;
        this.configRepositoryProvider = configRepositoryProvider;
        this.signUpRepositoryProvider = signUpRepositoryProvider;
        this.trackingManagerProvider = trackingManagerProvider;
        this.flutterHostProvider = flutterHostProvider;
    }

    public static ControllerFactory create(Provider<BaseActivity> activityProvider, Provider<DeepLinkHandler> deepLinkHandlerProvider,
            Provider<SimInfoHelper> simInfoHelperProvider, Provider<CallViewModel2> callViewModelProvider,
            Provider<CallButtonViewModel> callButtonViewModelProvider, Provider<JsonPreferences> preferencesProvider,
            Provider<PermissionRequester> permissionRequesterProvider, Provider<AuthSessionManager> authSessionManagerProvider,
            Provider<UserController> userControllerProvider, Provider<SessionManager> sessionManagerProvider,
            Provider<ConversationController> conversationControllerProvider, Provider<ContactController> contactControllerProvider,
            Provider<AnonGetApi> anonGetApiProvider, Provider<PaymentController> paymentControllerProvider,
            Provider<NotificationSettingsStore> notificationSettingsProvider, Provider<FlagHolder2> imtuStateProvider,
            Provider<CountryCodeProvider> countryCodeProvider, Provider<AdController> adControllerProvider,
            Provider<PoppersInstanceManager> poppersInstanceManagerProvider, Provider<ConfigRepository> configRepositoryProvider,
            Provider<FundsTopUpViewModel2> signUpRepositoryProvider, Provider<TrackingManager> trackingManagerProvider,
            Provider<FlutterHost> flutterHostProvider) {
        return new ControllerFactory(activityProvider, deepLinkHandlerProvider, simInfoHelperProvider, callViewModelProvider,
                callButtonViewModelProvider, preferencesProvider, permissionRequesterProvider, authSessionManagerProvider,
                userControllerProvider, sessionManagerProvider, conversationControllerProvider, contactControllerProvider,
                anonGetApiProvider, paymentControllerProvider, notificationSettingsProvider, imtuStateProvider,
                countryCodeProvider, adControllerProvider, poppersInstanceManagerProvider, configRepositoryProvider,
                signUpRepositoryProvider, trackingManagerProvider, flutterHostProvider);
    }

    @Override
    public HomeLandingFragment get() {
        HomeLandingFragment landing = new HomeLandingFragment(activityProvider.get(), deepLinkHandlerProvider.get());
        landing.navigationRouter = flutterHostProvider.get();
        landing.presenter = callViewModelProvider.get();
        landing.homeNavigator = callButtonViewModelProvider.get();
        landing.preferences = preferencesProvider.get();
        landing.featureFlags = permissionRequesterProvider.get();
        landing.imtuConfig = authSessionManagerProvider.get();
        landing.userController = userControllerProvider.get();
        landing.contactRepository = contactControllerProvider.get();
        landing.conversationController = conversationControllerProvider.get();
        landing.apiClient = anonGetApiProvider.get();
        landing.paymentController = paymentControllerProvider.get();
        landing.notificationSettings = notificationSettingsProvider.get();
        landing.imtuState = imtuStateProvider.get();
        landing.callingRepository = countryCodeProvider.get();
        landing.adController = adControllerProvider.get();
        landing.settingsRepository = poppersInstanceManagerProvider.get();
        ConfigRepository configRepository = configRepositoryProvider.get();
        landing.sessionState = configRepository;
        landing.flutterSendConfig = new FlutterSendConfig(configRepository);
        landing.signUpRepository = signUpRepositoryProvider.get();
        landing.permissionsHelper = simInfoHelperProvider.get();
        // The session manager and tracking manager bindings are part of the factory's form; the landing
        // model has no field for them.
        return landing;
    }
}
