/*
 * Wires a dependency graph on top of the parent AppComponent3. The constructor turns the parent's
 * providers and six module objects into lazily resolved providers, most of them cached in a
 * DoubleCheckProvider. Requests flow from HTTP clients through Retrofit instances and API
 * interfaces into controllers for payment, calling, messaging, ads and poppers. Each block copies
 * fields that earlier blocks assigned into locals, so the constructor's block order is also its
 * dependency order. Accessors call get() on the cached providers, inject methods copy instances
 * into objects created elsewhere, and builder methods pass both graphs to child components.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.ads.AdGetApi;
import com.obnezo.app.calling.CallComponent;
import com.obnezo.app.base.di.SessionManager;
import com.obnezo.app.chat.ChatComponent;
import com.obnezo.app.chat.fullscreen.FullScreenMediaComponent;
import com.obnezo.app.chat.share.ChatShareComponent;
import com.obnezo.app.config.AuthConfigGetApi;
import com.obnezo.app.flutter.all_routes.AllRoutesComponent;
import com.obnezo.app.flutter.full_flutter_ui.ActivityComponent;
import com.obnezo.app.flutter.p2p.P2PIncomingCallLockScreenComponent;
import com.obnezo.app.flutter.raf.RafFlutterComponent;
import com.obnezo.app.flutter.send.SendFlutterActivityComponent;
import com.obnezo.app.flutter.sendMoney.SendMoneyFlutterComponent;
import com.obnezo.app.flutter.sign_up_promo.SignUpPromoComponent;
import com.obnezo.app.flutter.sign_up_promo.SignUpPromoGetApi;
import com.obnezo.app.flutter.transaction_center.TransactionCenterComponent;
import com.obnezo.app.home.HomeComponent;
import com.obnezo.app.home.settings.notifications.NotificationSettingsStore;
import com.obnezo.app.home.sim_change.SimChangeComponent;
import com.obnezo.app.invite.InviteComponent;
import com.obnezo.app.login.CreateProfileComponent;
import com.obnezo.app.mw.MagicWordsGetApi;
import com.obnezo.app.mw.MagicWordsModifyingApi;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.bosscard.api.BossCardModifyingApi;
import com.obnezo.app.payment.bossshare.BossShareController;
import com.obnezo.app.payment.bossshare.api.BossShareGetApi;
import com.obnezo.app.payment.bossshare.api.BossShareModifyingApi;
import com.obnezo.app.payment.calling_plan.api.CallingPlansContentGetApi;
import com.obnezo.app.payment.calling_plan.api.CallingPlansGetApi;
import com.obnezo.app.payment.calling_plan.api.CallingPlansModifyingApi;
import com.obnezo.app.payment.common.AnonPaymentGetApi;
import com.obnezo.app.payment.common.InviteFriendConfigGetApi;
import com.obnezo.app.payment.common.PaymentGetApi;
import com.obnezo.app.payment.common.PaymentModifyingApi;
import com.obnezo.app.payment.common.RatesConfigGetApi;
import com.obnezo.app.payment.common.RatesRequestGetApi;
import com.obnezo.app.payment.common.TokenizeApi;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.app.payment.creditcard.api.CreditCardGetApi;
import com.obnezo.app.payment.creditcard.api.CreditCardModifyingApi;
import com.obnezo.app.payment.iap.InAppPurchaseWorker;
import com.obnezo.app.payment.iap.api.InAppPurchaseGetApi;
import com.obnezo.app.payment.iap.api.InAppPurchaseModifyingApi;
import com.obnezo.app.payment.imtu.api.IMTUGetApi;
import com.obnezo.app.payment.imtu.api.IMTUTopUpApi;
import com.obnezo.app.poppers.sdk.server.PoppersGetApi;
import com.obnezo.app.poppers.sdk.server.PoppersModifyingApi;
import com.obnezo.app.push.PushRegistrationApi;
import com.obnezo.app.push.PushRegistrationWorker;
import com.obnezo.app.reminder.network.ReminderGetApi;
import com.obnezo.app.reminder.network.ReminderModifyingApi;
import com.obnezo.common.currency.CurrencyAmount;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.user.UserController;
import com.squareup.moshi.Moshi;

import java.io.File;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AppComponentImpl implements AppComponent {
    /**
     * Holds the same reference as this. The builder methods pass it as the parent graph so that
     * child components can read the providers assigned in the constructor.
     */
    public final AppComponentImpl selfComponent = this;
    /**
     * Parent graph, set first in the constructor. Its providers (context, Moshi, base URL,
     * tracking manager, config repository and others) are handed to the factories here as they
     * are, with no extra wrapping.
     */
    public final AppComponent3 applicationComponent;
    /**
     * Built by OkHttpClientProvider and read by seven blocks: push registration, the write
     * Retrofit, the poppers write API, the messaging SDK, the IMTU top-up API, the call SDK and
     * reminder writes. All of them get this one wrapped provider.
     */
    public Provider<OkHttpClient> authWriteHttpClient;
    public Provider<PushRegistrationApi> pushRegistrationApi;
    public Provider<JsonPreferences> analyticsTracker;
    public Provider<ExpiringCache<CurrencyAmount>> currencyCache;
    public Provider<SharedPreferences> sharedPreferences;
    public Provider<SerializedObservable<CurrencyAmount>> currencyStream;
    /**
     * Read by eight blocks: the read Retrofit, the poppers read API, the messaging SDK, sign-up
     * promo, the rates Retrofit, the ad API, the auth config API and reminder reads.
     */
    public Provider<OkHttpClient> authReadHttpClient;
    /**
     * Built over authReadHttpClient with Moshi. The in-app purchase, credit card, boss share,
     * IMTU, payment and calling-plan read APIs are each created from this Retrofit.
     */
    public Provider<Retrofit> readRetrofit;
    public Provider<InAppPurchaseGetApi> inAppPurchaseGetApi;
    /**
     * Built over authWriteHttpClient with Moshi. The modifying APIs for in-app purchase, credit
     * card, boss card, boss share, payment and calling plans are created from it.
     */
    public Provider<Retrofit> writeRetrofit;
    public Provider<InAppPurchaseModifyingApi> inAppPurchaseModifyingApi;
    public Provider<InAppPurchaseManager> inAppPurchaseManager;
    public Provider<PoppersGetApi> poppersGetApi;
    public Provider<PoppersModifyingApi> poppersModifyingApi;
    public Provider<PoppersCache> poppersStorage;
    public Provider<PoppersInstanceManager> poppersInstanceManager;
    public Provider<MessagingSdk> messagingSdk;
    public Provider<UserController> userController;
    public Provider<ConversationController> conversationController;
    public Provider<NotificationSettingsStore> notificationSettingsStore;
    /**
     * ServiceProvider builds it from appModule, the messaging SDK and the int 0.
     * MqttConnectionObserver receives it, and accountStateManager() and getMessagingAppManager()
     * both return its cached instance.
     */
    public Provider<MessagingAppManager> accountStateManager;
    public Provider<CreditCardGetApi> creditCardGetApi;
    public Provider<CreditCardModifyingApi> creditCardModifyingApi;
    public Provider<CreditCardApis> creditCardApis;
    public Provider<BossCardModifyingApi> bossCardModifyingApi;
    public Provider<WalletStore> bossCardApi;
    public Provider<BossShareGetApi> bossShareGetApi;
    public Provider<BossShareModifyingApi> bossShareModifyingApi;
    public Provider<BossShareController> bossShareController;
    public Provider<IMTUGetApi> imtuGetApi;
    public Provider<IMTUTopUpApi> imtuTopUpApi;
    /**
     * Built by IMTUControllerFactory. PaymentController receives it, and the subcomponents see the
     * same provider under two names, moneyAppServiceProvider and trackingEventsProvider.
     */
    public Provider<FundsTopUpViewModel2> imtuController;
    public Provider<TokenizeApi> tokenizeApi;
    public Provider<PaymentGetApi> paymentGetApi;
    public Provider<PaymentModifyingApi> paymentModifyingApi;
    /**
     * Built on the parent's plain okHttpClient rather than on either auth client built here. Only
     * anonPaymentGetApi is created from it.
     */
    public Provider<Retrofit> anonRetrofit;
    public Provider<AnonPaymentGetApi> anonPaymentGetApi;
    public Provider<SignUpPromoGetApi> signUpPromoGetApi;
    public Provider<File> contentCacheDir;
    /**
     * Combines the parent's plain okHttpClient with contentCacheDir. The rates config,
     * invite-friend config and calling-plan content APIs are built from it.
     */
    public Provider<Retrofit> contentRetrofit;
    public Provider<RatesConfigGetApi> ratesConfigGetApi;
    public Provider<File> httpCacheDir;
    /**
     * Combines the auth read client with httpCacheDir. Only ratesRequestGetApi is created from it.
     */
    public Provider<Retrofit> ratesRetrofit;
    public Provider<RatesRequestGetApi> ratesRequestGetApi;
    public Provider<InviteFriendConfigGetApi> inviteFriendConfigGetApi;
    public Provider<ExpiringCache<InitTopUp>> initTopUpCache;
    public Provider<CallingPlansGetApi> callingPlansGetApi;
    public Provider<CallingPlansModifyingApi> callingPlansModifyingApi;
    public Provider<CallingPlansContentGetApi> callingPlansContentGetApi;
    /**
     * A PurchaseErrorMapper built from the three calling-plan APIs. PaymentController,
     * ContactRepositoryFactory and ConversationActionsManager take it, and subcomponents see it as
     * planRepositoryProvider.
     */
    public Provider<PurchaseErrorMapper> callingPlanApi;
    public Provider<RatesApis> ratesApis;
    public Provider<PaymentController> paymentController;
    public Provider<SerializedObservable<Boolean>> adConsentStream;
    /**
     * An MqttConnection built by AppDependencyProvider. The flutter channel handler and
     * MqttConnectionObserver take it, and getAppDependency() returns it.
     */
    public Provider<MqttConnection> deviceRegistrationManager;
    public Provider<CallingControllerExternalParams> callingControllerParams;
    public Provider<CallSdk> callSdk;
    public Provider<CallingController> callingController;
    public Provider<ContactController> contactController;
    public Provider<ContactRepository> contactRepository;
    public Provider<MagicWordsGetApi> magicWordsGetApi;
    public Provider<MagicWordsModifyingApi> magicWordsModifyingApi;
    public Provider<MagicWordsActivator> magicWordsActivator;
    public Provider<ConversationActionsManager> conversationActionsManager;
    public Provider<CallPushHandler> flutterChannelHandler;
    public Provider<AdGetApi> adGetApi;
    public Provider<AdController> adController;
    public Provider<MqttConnectionObserver> appSessionCoordinator;
    /**
     * Built by SessionFactory from the same four inputs as countryCodeProvider, but held in its
     * own double check. userSyncManager() and getCountryCodeProvider() therefore resolve through
     * separate caches.
     */
    public Provider<CountryCodeProvider> userSyncManager;
    /**
     * Built by ContextProviderFactory with the int 1, the same arguments attachmentCache uses, but
     * in a separate wrapper with its own cache.
     */
    public Provider<AttachmentCache> deviceSettingsStore;
    /**
     * Delegates to queueStorage, so once both have been resolved, this provider and queueStorage
     * yield the same BitmapCache.
     */
    public Provider<BitmapCache> poppersPreferences;
    public Provider<AuthConfigGetApi> authConfigGetApi;
    public Provider<ReminderGetApi> reminderGetApi;
    public Provider<ReminderModifyingApi> reminderModifyingApi;
    public Provider<ReminderManager> reminderManager;
    /**
     * Built by CurrencyBalanceFactory. The subcomponents see this one provider as both
     * featureFlagsProvider and loginControllerProvider.
     */
    public Provider<FlagHolder2> currencyBalanceController;
    public Provider<DeepLinkHandler> adDisplayManager;
    public Provider<CallingRateCalculator> purchaseFlowManager;
    public Provider<CallViewModel2> callFlowManager;
    public Provider<UserProfileProvider> poppersMessageHandler;
    public Provider<UserProfileProvider> poppersNotificationHandler;
    public Provider<ChatController> messagingSdkService;
    /**
     * Holds one fixed NamedToggle created in the constructor. It is not double-checked, because
     * the value already exists before any get().
     */
    public Provider<NamedFlag> topUpSettingsProvider;
    public Provider<BitmapCache> queueStorage;
    public Provider<AttachmentCache> attachmentCache;
    public Provider<CountryCodeProvider> countryCodeProvider;
    /**
     * Resolved by a lambda over the messaging SDK rather than by a factory. The flutter channel
     * handler and both SessionFactory-built providers read it.
     */
    public Provider<CallHistoryRepository> callHistoryRepository;

    /**
     * Each block builds a factory from modules, parent providers and fields assigned above it,
     * wraps the factory unless it is already a DoubleCheckProvider, and stores the result in a
     * field. Outside lambdas the constructor's own code calls get() on nothing, so bound objects
     * are created only when a provider is first resolved.
     */
    public AppComponentImpl(AppComponent3 applicationComponent, AdModule appModule, SampleDataWriter callingModule,
            ComposeStabilityMarker magicWordsModule, ComposeStabilityMarker2 poppersModule, CacheControlInterceptors paymentModule,
            UnusedModule unusedModule) {
        this.applicationComponent = applicationComponent;
        Provider<AuthSessionManager> authSessionManager = applicationComponent.authSessionManager;
        Provider<OkHttpClient> writeHttpClient = applicationComponent.okHttpClient;
        Provider<RequestIdFactory> clientConfig = applicationComponent.configProvider;
        Provider<String> baseUrl = applicationComponent.baseUrl;
        // Locals use the raw Provider type so a factory and its DoubleCheckProvider wrapper can
        // share one variable. Each field assignment then relies on an unchecked conversion.
        Provider authWriteHttpClientProvider = new OkHttpClientProvider(appModule, authSessionManager,
                writeHttpClient, clientConfig, baseUrl);
        Object uninitialized = DoubleCheckProvider.UNINITIALIZED;
        // Scoped bindings are wrapped in a double check so each one yields a single cached instance.
        if (!(authWriteHttpClientProvider instanceof DoubleCheckProvider)) {
            authWriteHttpClientProvider = new DoubleCheckProvider<>(authWriteHttpClientProvider);
        }
        // Must be assigned before the later blocks that copy this.authWriteHttpClient into locals.
        // If this assignment moved below them, those factories would receive null.
        this.authWriteHttpClient = authWriteHttpClientProvider;
        Provider<Moshi> moshi = applicationComponent.moshi;
        // Takes the wrapped authWriteHttpClientProvider local rather than the raw factory, so push
        // registration resolves through the same cached client as the other write-side consumers.
        Provider pushRegistrationApiProvider = new PushRegistrationApiFactory(appModule, authWriteHttpClientProvider,
                baseUrl, moshi);
        this.pushRegistrationApi = !(pushRegistrationApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(pushRegistrationApiProvider) : pushRegistrationApiProvider;
        Provider<Context> context = applicationComponent.appContext;
        Provider<Moshi> moshi2 = applicationComponent.moshi;
        // JsonPreferences built from the app context and Moshi. It is read by the IMTU controller,
        // AdController, both SessionFactory providers, the purchase and call flow managers, and
        // the TrackingReceiver, PushRegistrationWorker and ColorPickerFragment injections.
        Provider analyticsTrackerProvider = new AnalyticsTrackerProvider(appModule, context, moshi2);
        this.analyticsTracker = !(analyticsTrackerProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(analyticsTrackerProvider) : analyticsTrackerProvider;
        Provider currencyCacheProvider = new CurrencyCacheFactory(paymentModule);
        this.currencyCache = !(currencyCacheProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(currencyCacheProvider) : currencyCacheProvider;
        Provider<Context> context2 = applicationComponent.appContext;
        // This SharedPreferences comes from paymentModule and is separate from the parent's
        // applicationComponent.sharedPreferences. The parent's object goes only to the magic-words
        // activator; this one goes to the payment-side controllers and is
        // sharedPreferencesProvider for subcomponents.
        Provider sharedPreferencesProvider = new SharedPreferencesProvider(paymentModule, context2);
        this.sharedPreferences = !(sharedPreferencesProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(sharedPreferencesProvider) : sharedPreferencesProvider;
        Provider currencyStreamProvider = new CurrencyStreamFactory(paymentModule);
        this.currencyStream = !(currencyStreamProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(currencyStreamProvider) : currencyStreamProvider;
        Provider<AuthSessionManager> authSessionManager2 = applicationComponent.authSessionManager;
        Provider<OkHttpClient> readHttpClient = applicationComponent.okHttpClient;
        Provider<RequestIdFactory> clientConfig2 = applicationComponent.configProvider;
        Provider<String> baseUrl2 = applicationComponent.baseUrl;
        // The read client gets the same four parent providers as the write client, including the
        // parent's okHttpClient. It sits in its own wrapper, so the two are separate cached
        // providers.
        Provider authReadHttpClientProvider = new OkHttpClientProvider(appModule, authSessionManager2,
                readHttpClient, clientConfig2, baseUrl2);
        if (!(authReadHttpClientProvider instanceof DoubleCheckProvider)) {
            authReadHttpClientProvider = new DoubleCheckProvider<>(authReadHttpClientProvider);
        }
        this.authReadHttpClient = authReadHttpClientProvider;
        Provider<Moshi> moshi3 = applicationComponent.moshi;
        // RetrofitFactory2 takes the wrapped local. It is the same provider object the field
        // receives one line later.
        Provider readRetrofitProvider = new RetrofitFactory2(paymentModule, authReadHttpClientProvider, moshi3);
        if (!(readRetrofitProvider instanceof DoubleCheckProvider)) {
            readRetrofitProvider = new DoubleCheckProvider<>(readRetrofitProvider);
        }
        this.readRetrofit = readRetrofitProvider;
        // SwitchingProvider is also used for userController, with a different module, a different
        // input and a different int argument. The int here is 2.
        Provider inAppPurchaseGetApiProvider = new SwitchingProvider<>(paymentModule,
                readRetrofitProvider, 2);
        this.inAppPurchaseGetApi = !(inAppPurchaseGetApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(inAppPurchaseGetApiProvider) : inAppPurchaseGetApiProvider;
        // Read back from the field; it holds the same wrapped provider as
        // authWriteHttpClientProvider. This local shadows the field of the same name for the rest
        // of the constructor, which is why later blocks write this.authWriteHttpClient explicitly.
        Provider<OkHttpClient> authWriteHttpClient = this.authWriteHttpClient;
        Provider<Moshi> moshi4 = applicationComponent.moshi;
        Provider writeRetrofitProvider = new RetrofitProvider6(paymentModule, authWriteHttpClient, moshi4);
        if (!(writeRetrofitProvider instanceof DoubleCheckProvider)) {
            writeRetrofitProvider = new DoubleCheckProvider<>(writeRetrofitProvider);
        }
        this.writeRetrofit = writeRetrofitProvider;
        // ApiProvider is also constructed for ratesApis with two API providers and no module, so
        // the class has more than one constructor.
        Provider inAppPurchaseModifyingApiProvider = new ApiProvider(paymentModule,
                writeRetrofitProvider);
        if (!(inAppPurchaseModifyingApiProvider instanceof DoubleCheckProvider)) {
            inAppPurchaseModifyingApiProvider = new DoubleCheckProvider<>(inAppPurchaseModifyingApiProvider);
        }
        this.inAppPurchaseModifyingApi = inAppPurchaseModifyingApiProvider;
        // These locals shadow the same-named fields. Later blocks read this.currencyCache,
        // this.sharedPreferences and this.currencyStream explicitly, so they still get the fields.
        Provider<ExpiringCache<CurrencyAmount>> currencyCache = this.currencyCache;
        Provider<SharedPreferences> sharedPreferences = this.sharedPreferences;
        Provider<TrackingManager> trackingManager = applicationComponent.trackingManager;
        Provider<SerializedObservable<CurrencyAmount>> currencyStream = this.currencyStream;
        Provider<InAppPurchaseGetApi> inAppPurchaseGetApi = this.inAppPurchaseGetApi;
        Provider<Context> context3 = applicationComponent.appContext;
        Provider<AuthSessionManager> authSessionManager3 = applicationComponent.authSessionManager;
        // InAppPurchaseManager receives the same currencyCache, sharedPreferences and
        // currencyStream providers as BossShareController, FundsTopUpViewModel2, PaymentController and
        // FlagHolder2. That makes five consumers of each provider, so all five reach
        // one cache, one preferences object and one stream.
        Provider inAppPurchaseManagerProvider = new InAppPurchaseManagerFactory(currencyCache, sharedPreferences,
                trackingManager, currencyStream, inAppPurchaseGetApi, inAppPurchaseModifyingApiProvider, context3,
                sharedPreferences, authSessionManager3);
        // PaymentController receives this provider, and inject(InAppPurchaseWorker) fills the
        // worker from it, so both use the one cached manager.
        this.inAppPurchaseManager = !(inAppPurchaseManagerProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(inAppPurchaseManagerProvider) : inAppPurchaseManagerProvider;
        Provider<OkHttpClient> authReadHttpClient = this.authReadHttpClient;
        // The same factory class builds callingController from callingModule, the call SDK and the
        // int 0. Here it takes poppersModule, the auth read client and the int 1.
        Provider poppersGetApiProvider = new CallingControllerOrPoppersApiFactory(poppersModule, authReadHttpClient, 1);
        this.poppersGetApi = !(poppersGetApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(poppersGetApiProvider) : poppersGetApiProvider;
        Provider<OkHttpClient> authWriteHttpClient2 = this.authWriteHttpClient;
        // Built straight from the auth write client, with no Retrofit from this component in
        // between.
        Provider poppersModifyingApiProvider = new PoppersApiFactory(poppersModule, authWriteHttpClient2);
        this.poppersModifyingApi = !(poppersModifyingApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(poppersModifyingApiProvider) : poppersModifyingApiProvider;
        Provider<Context> context4 = applicationComponent.appContext;
        // ProviderFactory2 gets only the app context and the int 1. It yields the PoppersCache
        // that the instance manager reads.
        Provider poppersStorageProvider = new ProviderFactory2(context4, 1);
        this.poppersStorage = !(poppersStorageProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(poppersStorageProvider) : poppersStorageProvider;
        Provider<PoppersGetApi> poppersGetApi = this.poppersGetApi;
        Provider<PoppersModifyingApi> poppersModifyingApi = this.poppersModifyingApi;
        Provider<PoppersCache> poppersStorage = this.poppersStorage;
        // Combines the poppers read API, write API and storage. Both SessionFactory providers, the
        // two poppers handlers, the PoppersService and PoppersWebController injections, and
        // subcomponents through poppersInstanceManagerProvider all share the cached instance.
        Provider poppersInstanceManagerProvider = new PoppersInstanceManagerFactory(poppersModule, poppersGetApi,
                poppersModifyingApi, poppersStorage);
        this.poppersInstanceManager = !(poppersInstanceManagerProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(poppersInstanceManagerProvider) : poppersInstanceManagerProvider;
        Provider<Context> context5 = applicationComponent.appContext;
        Provider<AuthSessionManager> authSessionManager4 = applicationComponent.authSessionManager;
        Provider<TrackingManager> trackingManager2 = applicationComponent.trackingManager;
        Provider<String> clientId = applicationComponent.clientId;
        Provider<String> apiKey2 = applicationComponent.apiKey;
        Provider<String> language = applicationComponent.language;
        Provider<String> country = applicationComponent.country;
        Provider<String> clientSecret = applicationComponent.clientSecret;
        Provider<String> userAgent = applicationComponent.userAgent;
        Provider<OkHttpClient> authReadHttpClient2 = this.authReadHttpClient;
        Provider<OkHttpClient> authWriteHttpClient3 = this.authWriteHttpClient;
        Provider<Moshi> moshi5 = applicationComponent.moshi;
        Provider<String> deviceId = applicationComponent.deviceId;
        Provider<String> versionName = applicationComponent.appVersion;
        Provider<RequestIdFactory> clientConfig3 = applicationComponent.configProvider;
        // EzServiceFactory takes sixteen inputs, including both auth clients, the parent's
        // identity strings and Moshi. The resulting MessagingSdk is the root for seven bindings:
        // user controller, conversation controller, account state manager, contact controller,
        // contact repository, messagingSdkService and call history.
        Provider messagingSdkProvider = new EzServiceFactory(appModule, context5, authSessionManager4,
                trackingManager2, clientId, apiKey2, language, country, clientSecret, userAgent, authReadHttpClient2,
                authWriteHttpClient3, moshi5, deviceId, versionName, clientConfig3);
        if (!(messagingSdkProvider instanceof DoubleCheckProvider)) {
            messagingSdkProvider = new DoubleCheckProvider<>(messagingSdkProvider);
        }
        this.messagingSdk = messagingSdkProvider;
        // The call history is the messaging SDK's: its graph (MessagingSdk.instance) is built with the MessagingSdk.
        Provider<MessagingSdk> historySdk = messagingSdkProvider;
        // Wrapped directly, because a lambda cannot be a DoubleCheckProvider. On first resolution
        // it calls get() on the SDK provider and discards the result, so the cached MessagingSdk
        // is built before the static MessagingSdk.instance is read. The cast throws
        // ClassCastException if that static holds another type.
        this.callHistoryRepository = new DoubleCheckProvider<CallHistoryRepository>(() -> {
            historySdk.get();
            return ((AppDependencyComponent) MessagingSdk.instance).callHistoryControllerProvider.get();
        });
        // Uses the wrapped messagingSdkProvider local, so the user controller is derived from the
        // one cached SDK.
        Provider userControllerProvider = new SwitchingProvider<>(appModule, messagingSdkProvider, 0);
        this.userController = !(userControllerProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(userControllerProvider) : userControllerProvider;
        Provider<MessagingSdk> messagingSdk = this.messagingSdk;
        // The same factory class, with paymentModule, the write Retrofit and the int 1, builds
        // bossShareModifyingApi.
        Provider conversationControllerProvider = new ConversationControllerOrBossShareApiFactory(appModule,
                messagingSdk, 0);
        this.conversationController = !(conversationControllerProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(conversationControllerProvider) : conversationControllerProvider;
        Provider<Context> context6 = applicationComponent.appContext;
        // ContextProviderFactory with the int 0 yields the NotificationSettingsStore. With the int
        // 1, the same class yields the AttachmentCache bindings.
        Provider notificationSettingsStoreProvider = new ContextProviderFactory(context6, 0);
        this.notificationSettingsStore = !(notificationSettingsStoreProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(notificationSettingsStoreProvider) : notificationSettingsStoreProvider;
        Provider<MessagingSdk> messagingSdk2 = this.messagingSdk;
        // ServiceProvider is reused for anonPaymentGetApi, there with paymentModule, the anonymous
        // Retrofit and the int 1.
        Provider accountStateManagerProvider = new ServiceProvider(appModule, messagingSdk2, 0);
        this.accountStateManager = !(accountStateManagerProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(accountStateManagerProvider) : accountStateManagerProvider;
        Provider<Retrofit> readRetrofit = this.readRetrofit;
        Provider creditCardGetApiProvider = new CreditCardApiProvider(paymentModule, readRetrofit);
        this.creditCardGetApi = !(creditCardGetApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(creditCardGetApiProvider) : creditCardGetApiProvider;
        Provider<Retrofit> writeRetrofit = this.writeRetrofit;
        Provider creditCardModifyingApiProvider = new CreditCardModifyingApiFactory(paymentModule, writeRetrofit);
        this.creditCardModifyingApi = !(creditCardModifyingApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(creditCardModifyingApiProvider) : creditCardModifyingApiProvider;
        Provider<CreditCardGetApi> creditCardGetApi = this.creditCardGetApi;
        Provider<CreditCardModifyingApi> creditCardModifyingApi = this.creditCardModifyingApi;
        // Combines the credit card read and modifying APIs into one CreditCardApis, which
        // PaymentController receives.
        Provider creditCardApisProvider = new CreditCardPresenterFactory(creditCardGetApi, creditCardModifyingApi);
        this.creditCardApis = !(creditCardApisProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(creditCardApisProvider) : creditCardApisProvider;
        Provider<Retrofit> writeRetrofit2 = this.writeRetrofit;
        // bossCardModifyingApi shares its factory class with messagingSdkService, which passes
        // appModule, messagingSdk and 0. The wrapped local, not the raw factory, is what
        // BossCardApiFactory receives, so WalletStore sees the single cached instance.
        Provider bossCardModifyingApiProvider = new ProviderFactory4(paymentModule, (Provider) writeRetrofit2, 1);
        if (!(bossCardModifyingApiProvider instanceof DoubleCheckProvider)) {
            bossCardModifyingApiProvider = new DoubleCheckProvider<>(bossCardModifyingApiProvider);
        }
        this.bossCardModifyingApi = bossCardModifyingApiProvider;
        // WalletStore takes only the wrapped bossCardModifyingApi; no read API is involved.
        Provider bossCardApiProvider = new BossCardModifyingApiProvider(bossCardModifyingApiProvider);
        // Subcomponents see this WalletStore as walletRepositoryProvider, and PaymentController
        // receives it as well.
        this.bossCardApi = !(bossCardApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(bossCardApiProvider) : bossCardApiProvider;
        Provider<Retrofit> readRetrofit2 = this.readRetrofit;
        // The same factory class builds contactController from appModule, the messaging SDK and
        // the int 0.
        Provider bossShareGetApiProvider = new ContactControllerOrBossShareApiFactory(paymentModule, readRetrofit2, 1);
        this.bossShareGetApi = !(bossShareGetApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(bossShareGetApiProvider) : bossShareGetApiProvider;
        Provider<Retrofit> writeRetrofit3 = this.writeRetrofit;
        Provider bossShareModifyingApiProvider = new ConversationControllerOrBossShareApiFactory(paymentModule,
                writeRetrofit3, 1);
        this.bossShareModifyingApi = !(bossShareModifyingApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(bossShareModifyingApiProvider) : bossShareModifyingApiProvider;
        Provider<ExpiringCache<CurrencyAmount>> currencyCache2 = this.currencyCache;
        Provider<SharedPreferences> sharedPreferences2 = this.sharedPreferences;
        Provider<TrackingManager> trackingManager3 = applicationComponent.trackingManager;
        Provider<SerializedObservable<CurrencyAmount>> currencyStream2 = this.currencyStream;
        Provider<BossShareGetApi> bossShareGetApi = this.bossShareGetApi;
        Provider<BossShareModifyingApi> bossShareModifyingApi = this.bossShareModifyingApi;
        // Gets the shared currency cache, preferences and stream, plus tracking and both boss
        // share APIs. PaymentController receives the result.
        Provider bossShareControllerProvider = new BossShareControllerFactory(currencyCache2, sharedPreferences2,
                trackingManager3, currencyStream2, bossShareGetApi, bossShareModifyingApi);
        this.bossShareController = !(bossShareControllerProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(bossShareControllerProvider) : bossShareControllerProvider;
        Provider<Retrofit> readRetrofit3 = this.readRetrofit;
        Provider imtuGetApiProvider = new IMTUApiProvider(paymentModule, readRetrofit3);
        this.imtuGetApi = !(imtuGetApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(imtuGetApiProvider) : imtuGetApiProvider;
        Provider<OkHttpClient> authWriteHttpClient4 = this.authWriteHttpClient;
        Provider<Moshi> moshi6 = applicationComponent.moshi;
        // RetrofitProvider4 is reused for reminderModifyingApi with appModule and the int 0. Here
        // it takes paymentModule, the auth write client, Moshi and the int 1.
        Provider imtuTopUpApiProvider = new RetrofitProvider4(paymentModule, authWriteHttpClient4, moshi6, 1);
        this.imtuTopUpApi = !(imtuTopUpApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(imtuTopUpApiProvider) : imtuTopUpApiProvider;
        Provider<ExpiringCache<CurrencyAmount>> currencyCache3 = this.currencyCache;
        Provider<SharedPreferences> sharedPreferences3 = this.sharedPreferences;
        Provider<TrackingManager> trackingManager4 = applicationComponent.trackingManager;
        Provider<SerializedObservable<CurrencyAmount>> currencyStream3 = this.currencyStream;
        Provider<IMTUGetApi> imtuGetApi = this.imtuGetApi;
        Provider<IMTUTopUpApi> imtuTopUpApi = this.imtuTopUpApi;
        Provider<JsonPreferences> analyticsTracker = this.analyticsTracker;
        Provider<ConfigRepository> countryInfo = applicationComponent.configRepository;
        // Besides the shared currency inputs and the two IMTU APIs, this factory takes
        // analyticsTracker and the parent's config repository.
        Provider imtuControllerProvider = new IMTUControllerFactory(currencyCache3, sharedPreferences3,
                trackingManager4, currencyStream3, imtuGetApi, imtuTopUpApi, analyticsTracker, countryInfo);
        this.imtuController = !(imtuControllerProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(imtuControllerProvider) : imtuControllerProvider;
        Provider<Moshi> moshi7 = applicationComponent.moshi;
        // Built from paymentModule and Moshi alone; no HTTP client or Retrofit from this component
        // is passed in.
        Provider tokenizeApiProvider = new TokenizeApiProvider(paymentModule, moshi7);
        this.tokenizeApi = !(tokenizeApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(tokenizeApiProvider) : tokenizeApiProvider;
        Provider<Retrofit> readRetrofit4 = this.readRetrofit;
        Provider paymentGetApiProvider = new PaymentGetApiFactory(paymentModule, readRetrofit4);
        this.paymentGetApi = !(paymentGetApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(paymentGetApiProvider) : paymentGetApiProvider;
        Provider<Retrofit> writeRetrofit4 = this.writeRetrofit;
        Provider paymentModifyingApiProvider = new DependencyProvider2(paymentModule, writeRetrofit4);
        this.paymentModifyingApi = !(paymentModifyingApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(paymentModifyingApiProvider) : paymentModifyingApiProvider;
        Provider<OkHttpClient> readHttpClient2 = applicationComponent.okHttpClient;
        Provider<Moshi> moshi8 = applicationComponent.moshi;
        // Uses the parent's okHttpClient rather than an auth client. The result is wrapped here
        // because anonPaymentGetApi takes this local directly.
        Provider anonRetrofitProvider = new AnonRetrofitFactory(paymentModule, readHttpClient2, moshi8);
        if (!(anonRetrofitProvider instanceof DoubleCheckProvider)) {
            anonRetrofitProvider = new DoubleCheckProvider<>(anonRetrofitProvider);
        }
        this.anonRetrofit = anonRetrofitProvider;
        Provider anonPaymentGetApiProvider = new ServiceProvider(paymentModule,
                anonRetrofitProvider, 1);
        this.anonPaymentGetApi = !(anonPaymentGetApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(anonPaymentGetApiProvider) : anonPaymentGetApiProvider;
        Provider<OkHttpClient> authReadHttpClient3 = this.authReadHttpClient;
        Provider<Moshi> moshi9 = applicationComponent.moshi;
        // Built from the auth read client and Moshi directly, not through readRetrofit.
        Provider signUpPromoGetApiProvider = new SignUpPromoGetApiFactory(paymentModule, authReadHttpClient3, moshi9);
        this.signUpPromoGetApi = !(signUpPromoGetApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(signUpPromoGetApiProvider) : signUpPromoGetApiProvider;
        Provider<Context> context7 = applicationComponent.appContext;
        Provider contentCacheDirProvider = new ContentCacheDirFactory(paymentModule, context7);
        this.contentCacheDir = !(contentCacheDirProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(contentCacheDirProvider) : contentCacheDirProvider;
        Provider<OkHttpClient> readHttpClient3 = applicationComponent.okHttpClient;
        Provider<File> contentCacheDir = this.contentCacheDir;
        Provider<Moshi> moshi10 = applicationComponent.moshi;
        // The content Retrofit must be wrapped before the rates config, invite-friend config and
        // calling-plan content APIs take it. Otherwise each of those would hold the raw factory.
        Provider contentRetrofitProvider = new ContentRetrofitFactory(paymentModule, readHttpClient3, contentCacheDir,
                moshi10);
        if (!(contentRetrofitProvider instanceof DoubleCheckProvider)) {
            contentRetrofitProvider = new DoubleCheckProvider<>(contentRetrofitProvider);
        }
        this.contentRetrofit = contentRetrofitProvider;
        // RatesConfigGetApi is passed twice more below: once inside ratesApis and once directly to
        // PaymentController.
        Provider ratesConfigGetApiProvider = new RatesConfigGetApiFactory(paymentModule, contentRetrofitProvider);
        this.ratesConfigGetApi = !(ratesConfigGetApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(ratesConfigGetApiProvider) : ratesConfigGetApiProvider;
        Provider<Context> context8 = applicationComponent.appContext;
        // Besides feeding the rates Retrofit, this cache directory goes directly to
        // PaymentController.
        Provider httpCacheDirProvider = new HttpCacheDirProvider(paymentModule, context8);
        this.httpCacheDir = !(httpCacheDirProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(httpCacheDirProvider) : httpCacheDirProvider;
        Provider<OkHttpClient> authReadHttpClient4 = this.authReadHttpClient;
        Provider<File> httpCacheDir = this.httpCacheDir;
        Provider<Moshi> moshi11 = applicationComponent.moshi;
        // The rates Retrofit combines the auth read client with httpCacheDir, while the content
        // Retrofit combines the plain client with contentCacheDir.
        Provider ratesRetrofitProvider = new RatesRetrofitFactory(paymentModule, authReadHttpClient4, httpCacheDir,
                moshi11);
        if (!(ratesRetrofitProvider instanceof DoubleCheckProvider)) {
            ratesRetrofitProvider = new DoubleCheckProvider<>(ratesRetrofitProvider);
        }
        this.ratesRetrofit = ratesRetrofitProvider;
        // RetrofitApiProvider with the int 0 turns the rates Retrofit into RatesRequestGetApi.
        Provider ratesRequestGetApiProvider = new RetrofitApiProvider(paymentModule, ratesRetrofitProvider, 0);
        this.ratesRequestGetApi = !(ratesRequestGetApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(ratesRequestGetApiProvider) : ratesRequestGetApiProvider;
        Provider<Retrofit> contentRetrofit = this.contentRetrofit;
        Provider inviteFriendConfigGetApiProvider = new InviteFriendConfigApiProvider(paymentModule,
                contentRetrofit);
        this.inviteFriendConfigGetApi = !(inviteFriendConfigGetApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(inviteFriendConfigGetApiProvider) : inviteFriendConfigGetApiProvider;
        Provider<Context> context9 = applicationComponent.appContext;
        Provider<Moshi> moshi12 = applicationComponent.moshi;
        // An ExpiringCache<InitTopUp> built from the app context and Moshi, separate from the
        // currency cache. Only PaymentController takes it.
        Provider initTopUpCacheProvider = new InitTopUpCacheFactory(paymentModule, context9, moshi12);
        this.initTopUpCache = !(initTopUpCacheProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(initTopUpCacheProvider) : initTopUpCacheProvider;
        Provider<Retrofit> readRetrofit5 = this.readRetrofit;
        Provider callingPlansGetApiProvider = new CallingPlansApiProvider(paymentModule, readRetrofit5);
        this.callingPlansGetApi = !(callingPlansGetApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(callingPlansGetApiProvider) : callingPlansGetApiProvider;
        Provider<Retrofit> writeRetrofit5 = this.writeRetrofit;
        Provider callingPlansModifyingApiProvider = new CallingPlansModifyingApiFactory(paymentModule,
                writeRetrofit5);
        this.callingPlansModifyingApi = !(callingPlansModifyingApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(callingPlansModifyingApiProvider) : callingPlansModifyingApiProvider;
        Provider<Retrofit> contentRetrofit2 = this.contentRetrofit;
        Provider callingPlansContentGetApiProvider = new CallingPlansContentGetApiFactory(paymentModule,
                contentRetrofit2);
        this.callingPlansContentGetApi = !(callingPlansContentGetApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(callingPlansContentGetApiProvider) : callingPlansContentGetApiProvider;
        Provider<CallingPlansGetApi> callingPlansGetApi = this.callingPlansGetApi;
        Provider<CallingPlansModifyingApi> callingPlansModifyingApi = this.callingPlansModifyingApi;
        Provider<CallingPlansContentGetApi> callingPlansContentGetApi = this.callingPlansContentGetApi;
        // Combines the calling-plan read, modifying and content APIs into the PurchaseErrorMapper
        // that several later blocks take.
        Provider callingPlanApiProvider = new CallingPlansFactory(callingPlansGetApi, callingPlansModifyingApi,
                callingPlansContentGetApi);
        this.callingPlanApi = !(callingPlanApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(callingPlanApiProvider) : callingPlanApiProvider;
        Provider<RatesRequestGetApi> ratesRequestGetApi = this.ratesRequestGetApi;
        Provider<RatesConfigGetApi> ratesConfigGetApi = this.ratesConfigGetApi;
        // Combines the request and config rates APIs. PaymentController takes this combined
        // provider alongside the two separate ones.
        Provider ratesApisProvider = new ApiProvider(ratesRequestGetApi, ratesConfigGetApi);
        this.ratesApis = !(ratesApisProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(ratesApisProvider) : ratesApisProvider;
        Provider<ExpiringCache<CurrencyAmount>> currencyCache4 = this.currencyCache;
        Provider<SharedPreferences> sharedPreferences4 = this.sharedPreferences;
        Provider<TrackingManager> trackingManager5 = applicationComponent.trackingManager;
        Provider<SerializedObservable<CurrencyAmount>> currencyStream4 = this.currencyStream;
        Provider<InAppPurchaseManager> inAppPurchaseManager = this.inAppPurchaseManager;
        Provider<CreditCardApis> creditCardApis = this.creditCardApis;
        Provider<WalletStore> bossCardApi = this.bossCardApi;
        Provider<BossShareController> bossShareController = this.bossShareController;
        Provider<FundsTopUpViewModel2> imtuController = this.imtuController;
        Provider<TokenizeApi> tokenizeApi = this.tokenizeApi;
        Provider<PaymentGetApi> paymentGetApi = this.paymentGetApi;
        Provider<PaymentModifyingApi> paymentModifyingApi = this.paymentModifyingApi;
        Provider<AnonPaymentGetApi> anonPaymentGetApi = this.anonPaymentGetApi;
        Provider<SignUpPromoGetApi> signUpPromoGetApi = this.signUpPromoGetApi;
        Provider<RatesConfigGetApi> ratesConfigGetApi2 = this.ratesConfigGetApi;
        Provider<RatesRequestGetApi> ratesRequestGetApi2 = this.ratesRequestGetApi;
        Provider<InviteFriendConfigGetApi> inviteFriendConfigGetApi = this.inviteFriendConfigGetApi;
        Provider<ExpiringCache<InitTopUp>> initTopUpCache = this.initTopUpCache;
        Provider<File> httpCacheDir2 = this.httpCacheDir;
        Provider<PurchaseErrorMapper> callingPlanApi = this.callingPlanApi;
        Provider<RatesApis> ratesApis = this.ratesApis;
        // The parent's FlutterHost is passed to PaymentController, the flutter channel handler and
        // adDisplayManager, without wrapping here.
        Provider<FlutterHost> flutterHost = applicationComponent.flutterHost;
        // PaymentController takes nearly every payment binding above, so its block must come after
        // all of them. ConversationActionsManager, FlutterChannelHandler, AdController,
        // CallingRateCalculator and CallViewModel2 read this.paymentController in turn, so their
        // blocks must stay below this one.
        Provider paymentControllerProvider = new PaymentControllerProvider(currencyCache4, sharedPreferences4,
                trackingManager5, currencyStream4, inAppPurchaseManager, creditCardApis, bossCardApi,
                bossShareController, imtuController, tokenizeApi, paymentGetApi, paymentModifyingApi,
                anonPaymentGetApi, signUpPromoGetApi, ratesConfigGetApi2, ratesRequestGetApi2,
                inviteFriendConfigGetApi, initTopUpCache, httpCacheDir2, callingPlanApi, ratesApis, flutterHost);
        // Subcomponents see this provider as paymentControllerProvider, and paymentController()
        // and getPaymentController() return its cached instance.
        this.paymentController = !(paymentControllerProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(paymentControllerProvider) : paymentControllerProvider;
        // Built from appModule alone. adConsentStream() and getConnectivityStream() both return
        // this provider's instance.
        Provider adConsentStreamProvider = new AdConsentStreamFactory(appModule);
        this.adConsentStream = !(adConsentStreamProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(adConsentStreamProvider) : adConsentStreamProvider;
        Provider<AuthSessionManager> authSessionManager5 = applicationComponent.authSessionManager;
        Provider<String> registrationConfig = applicationComponent.registrationConfig;
        Provider<DeviceIdentifierStore> deviceIdentifierStore = applicationComponent.appSettings;
        Provider<NetworkConnectivityMonitor> connectivityMonitor = applicationComponent.networkConnectivityMonitor;
        // The MqttConnection takes the parent's auth session manager, registration config string,
        // appSettings (as DeviceIdentifierStore) and connectivity monitor.
        Provider deviceRegistrationManagerProvider = new AppDependencyProvider(appModule,
                authSessionManager5, registrationConfig, deviceIdentifierStore, connectivityMonitor);
        this.deviceRegistrationManager = !(deviceRegistrationManagerProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(deviceRegistrationManagerProvider) : deviceRegistrationManagerProvider;
        // Built from callingModule alone. Only the call SDK takes it.
        Provider callingControllerParamsProvider = new CallingControllerParamsFactory(callingModule);
        this.callingControllerParams = !(callingControllerParamsProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(callingControllerParamsProvider) : callingControllerParamsProvider;
        Provider<Context> context10 = applicationComponent.appContext;
        Provider<String> callingServer = applicationComponent.callingBaseUrl;
        // This local is bound to the parent's apiKey provider, the same provider the messaging SDK
        // receives as apiKey2.
        Provider<String> callingDomain = applicationComponent.apiKey;
        Provider<DeviceIdentifierStore> deviceIdentifierStore2 = applicationComponent.appSettings;
        Provider<Moshi> moshi13 = applicationComponent.moshi;
        Provider<OkHttpClient> authWriteHttpClient5 = this.authWriteHttpClient;
        Provider<OkHttpClient> readHttpClient4 = applicationComponent.okHttpClient;
        Provider<String> userAgent2 = applicationComponent.userAgent;
        Provider<AuthSessionManager> authSessionManager6 = applicationComponent.authSessionManager;
        Provider<CallingControllerExternalParams> callingControllerParams = this.callingControllerParams;
        Provider<NetworkConnectivityMonitor> connectivityMonitor2 = applicationComponent.networkConnectivityMonitor;
        Provider<TrackingManager> trackingManager6 = applicationComponent.trackingManager;
        // ApiClientFactory takes thirteen inputs. For HTTP it gets the auth write client and the
        // parent's plain okHttpClient, not the auth read client.
        Provider callSdkProvider = new ApiClientFactory(callingModule, context10, callingServer, callingDomain,
                deviceIdentifierStore2, moshi13, authWriteHttpClient5, readHttpClient4, userAgent2,
                authSessionManager6, callingControllerParams, connectivityMonitor2, trackingManager6);
        if (!(callSdkProvider instanceof DoubleCheckProvider)) {
            callSdkProvider = new DoubleCheckProvider<>(callSdkProvider);
        }
        this.callSdk = callSdkProvider;
        // Takes the wrapped callSdkProvider local, so the calling controller is derived from the
        // cached CallSdk.
        Provider callingControllerProvider = new CallingControllerOrPoppersApiFactory(callingModule, callSdkProvider,
                0);
        this.callingController = !(callingControllerProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(callingControllerProvider) : callingControllerProvider;
        Provider<MessagingSdk> messagingSdk3 = this.messagingSdk;
        Provider contactControllerProvider = new ContactControllerOrBossShareApiFactory(appModule, messagingSdk3, 0);
        this.contactController = !(contactControllerProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(contactControllerProvider) : contactControllerProvider;
        Provider<MessagingSdk> messagingSdk4 = this.messagingSdk;
        // Reads this.callingPlanApi directly; that field is assigned before this block, which is
        // what keeps the argument non-null.
        Provider contactRepositoryProvider = new ContactRepositoryFactory(appModule, messagingSdk4, this.callingPlanApi);
        this.contactRepository = !(contactRepositoryProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(contactRepositoryProvider) : contactRepositoryProvider;
        Provider<OkHttpClient> readHttpClient5 = applicationComponent.okHttpClient;
        Provider<Moshi> moshi14 = applicationComponent.moshi;
        // The magic-words read API gets the parent's plain okHttpClient and Moshi; no Retrofit
        // from this component is involved.
        Provider magicWordsGetApiProvider = new ServiceProviderFactory(magicWordsModule, readHttpClient5, moshi14);
        this.magicWordsGetApi = !(magicWordsGetApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(magicWordsGetApiProvider) : magicWordsGetApiProvider;
        // The write-named local is the same parent okHttpClient provider as the read one, so both
        // magic-words APIs use one client provider.
        Provider<OkHttpClient> writeHttpClient2 = applicationComponent.okHttpClient;
        Provider<Moshi> moshi15 = applicationComponent.moshi;
        Provider magicWordsModifyingApiProvider = new MagicWordsModifyingApiFactory(magicWordsModule,
                writeHttpClient2, moshi15);
        this.magicWordsModifyingApi = !(magicWordsModifyingApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(magicWordsModifyingApiProvider) : magicWordsModifyingApiProvider;
        // This is the parent's SharedPreferences, not this component's sharedPreferences field.
        Provider<SharedPreferences> messagingPreferences = applicationComponent.sharedPreferences;
        Provider<MagicWordsGetApi> magicWordsGetApi = this.magicWordsGetApi;
        Provider<MagicWordsModifyingApi> magicWordsModifyingApi = this.magicWordsModifyingApi;
        // The magic-words config is read from the app's feature config (AppComponent3 has no binding of its own).
        Provider<String> magicWordsConfig = applicationComponent.featureConfig;
        Provider magicWordsActivatorProvider = new MagicWordsActivatorFactory(magicWordsModule, messagingPreferences,
                magicWordsGetApi, magicWordsModifyingApi, magicWordsConfig);
        this.magicWordsActivator = !(magicWordsActivatorProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(magicWordsActivatorProvider) : magicWordsActivatorProvider;
        Provider<ConversationController> conversationController = this.conversationController;
        Provider<ContactController> contactController = this.contactController;
        Provider<PaymentController> paymentController = this.paymentController;
        Provider<MagicWordsActivator> magicWordsActivator = this.magicWordsActivator;
        Provider<ConfigRepository> remoteConfig = applicationComponent.configRepository;
        Provider<PurchaseErrorMapper> callingPlanApi2 = this.callingPlanApi;
        Provider<UserController> userController = this.userController;
        Provider<ContactRepository> contactRepository = this.contactRepository;
        // Takes eight providers, including paymentController, which is why this block sits below
        // the payment block.
        Provider conversationActionsManagerProvider = new ConversationActionsManagerFactory(conversationController,
                contactController, paymentController, magicWordsActivator, remoteConfig, callingPlanApi2,
                userController, contactRepository);
        this.conversationActionsManager = !(conversationActionsManagerProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(conversationActionsManagerProvider) : conversationActionsManagerProvider;
        Provider<Context> context11 = applicationComponent.appContext;
        Provider<AuthSessionManager> authSessionManager7 = applicationComponent.authSessionManager;
        Provider<Moshi> moshi16 = applicationComponent.moshi;
        Provider<MqttConnection> deviceRegistrationManager = this.deviceRegistrationManager;
        Provider<DeviceIdentifierStore> deviceIdentifierStore3 = applicationComponent.appSettings;
        Provider<CallingController> callingController = this.callingController;
        Provider<ContactController> contactController2 = this.contactController;
        Provider<ConversationController> conversationController2 = this.conversationController;
        Provider<PaymentController> paymentController2 = this.paymentController;
        Provider<TrackingManager> trackingManager7 = applicationComponent.trackingManager;
        Provider<ContactRepository> contactRepository2 = this.contactRepository;
        Provider<ConversationActionsManager> conversationActionsManager = this.conversationActionsManager;
        Provider<FlutterHost> flutterHost2 = applicationComponent.flutterHost;
        Provider<UserController> userController2 = this.userController;
        // FlutterChannelHandler (CallPushHandler) depends on deviceRegistrationManager, callingController,
        // the SDK's call history and the contact repository (synced when a call event arrives). It must
        // precede MqttConnectionObserver and CallViewModel2, which read it.
        Provider flutterChannelHandlerProvider = new ServiceFactory(context11, authSessionManager7,
                moshi16, deviceRegistrationManager, deviceIdentifierStore3, callingController, contactController2,
                conversationController2, paymentController2, trackingManager7, this.callHistoryRepository,
                contactRepository2, flutterHost2, userController2);
        // MqttConnectionObserver and the call flow manager take this provider, and
        // flutterChannelHandler() and getCallPushHandler() return its instance.
        this.flutterChannelHandler = !(flutterChannelHandlerProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(flutterChannelHandlerProvider) : flutterChannelHandlerProvider;
        Provider<OkHttpClient> authReadHttpClient5 = this.authReadHttpClient;
        Provider<String> adServiceUrl = applicationComponent.adServiceUrl;
        Provider<Moshi> moshi17 = applicationComponent.moshi;
        // Declared with its concrete type rather than as a raw Provider like the other factory
        // locals.
        AdApiProvider adGetApiFactory = new AdApiProvider(appModule, authReadHttpClient5, adServiceUrl, moshi17);
        Provider adGetApiProvider;
        // The cast to Object lets this instanceof test compile however AdApiProvider relates to
        // DoubleCheckProvider. The branches give the same result as the ternary used elsewhere.
        if ((Object) adGetApiFactory instanceof DoubleCheckProvider) {
            adGetApiProvider = adGetApiFactory;
        } else {
            adGetApiProvider = new DoubleCheckProvider<>(adGetApiFactory);
        }
        this.adGetApi = adGetApiProvider;
        Provider<PaymentController> paymentController3 = this.paymentController;
        Provider<TrackingManager> trackingManager8 = applicationComponent.trackingManager;
        Provider<JsonPreferences> analyticsTracker2 = this.analyticsTracker;
        // AdControllerFactory receives the wrapped adGetApiProvider, plus paymentController,
        // tracking and analyticsTracker.
        Provider adControllerProvider = new AdControllerFactory(appModule, adGetApiProvider, paymentController3,
                trackingManager8, analyticsTracker2);
        this.adController = !(adControllerProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(adControllerProvider) : adControllerProvider;
        Provider<CallPushHandler> flutterChannelHandler = this.flutterChannelHandler;
        Provider<MessagingAppManager> accountStateManager = this.accountStateManager;
        Provider<MqttConnection> deviceRegistrationManager2 = this.deviceRegistrationManager;
        Provider<AdController> adController = this.adController;
        // The parent's eventTracker is passed to MqttConnectionObserver under this local name.
        Provider<EventTracker> foregroundTracker = applicationComponent.eventTracker;
        // MqttConnectionObserver is the last link of the chain ConversationActionsManager,
        // FlutterChannelHandler, AdController. Every provider it takes must already be assigned
        // when this block runs.
        Provider appSessionCoordinatorProvider = new AdPresenterFactory(appModule, flutterChannelHandler,
                accountStateManager, deviceRegistrationManager2, adController, foregroundTracker);
        // appSessionCoordinator() and getMqttConnectionObserver() both return this provider's
        // instance.
        this.appSessionCoordinator = !(appSessionCoordinatorProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(appSessionCoordinatorProvider) : appSessionCoordinatorProvider;
        Provider<JsonPreferences> analyticsTracker3 = this.analyticsTracker;
        Provider<UserController> userController3 = this.userController;
        Provider<CallHistoryRepository> callHistoryRepository = this.callHistoryRepository;
        Provider<PoppersInstanceManager> poppersInstanceManager = this.poppersInstanceManager;
        // CountryCodeProvider reads poppersInstanceManager, which is assigned near the top of the
        // constructor, together with analyticsTracker, userController and callHistoryRepository.
        Provider userSyncManagerProvider = new SessionFactory(analyticsTracker3, userController3,
                callHistoryRepository, poppersInstanceManager);
        this.userSyncManager = !(userSyncManagerProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(userSyncManagerProvider) : userSyncManagerProvider;
        Provider<Context> context12 = applicationComponent.appContext;
        // Same factory and int as attachmentCache below, but in its own double check.
        // deviceSettingsStore() and getAttachmentCache() therefore resolve through different
        // caches.
        Provider deviceSettingsStoreProvider = new ContextProviderFactory(context12, 1);
        this.deviceSettingsStore = !(deviceSettingsStoreProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(deviceSettingsStoreProvider) : deviceSettingsStoreProvider;
        Provider<Context> context13 = applicationComponent.appContext;
        // The poppers' placeholder cache is the session's bitmap cache (MessagePlaceholderHandler takes a BitmapCache).
        Provider poppersPreferencesProvider = (Provider<BitmapCache>) () -> queueStorage.get();
        // The wrapped lambda reads the queueStorage field when it runs, not when it is created.
        // That field is assigned near the end of the constructor, so resolving this provider or
        // either poppers handler before construction finishes would throw a NullPointerException.
        this.poppersPreferences = !(poppersPreferencesProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(poppersPreferencesProvider) : poppersPreferencesProvider;
        Provider<OkHttpClient> authReadHttpClient6 = this.authReadHttpClient;
        Provider<Moshi> moshi18 = applicationComponent.moshi;
        Provider authConfigGetApiProvider = new AuthConfigApiProvider(appModule, authReadHttpClient6, moshi18);
        this.authConfigGetApi = !(authConfigGetApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(authConfigGetApiProvider) : authConfigGetApiProvider;
        Provider<OkHttpClient> authReadHttpClient7 = this.authReadHttpClient;
        Provider<Moshi> moshi19 = applicationComponent.moshi;
        Provider reminderGetApiProvider = new RetrofitProvider2(appModule, authReadHttpClient7, moshi19);
        this.reminderGetApi = !(reminderGetApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(reminderGetApiProvider) : reminderGetApiProvider;
        Provider<OkHttpClient> authWriteHttpClient6 = this.authWriteHttpClient;
        Provider<Moshi> moshi20 = applicationComponent.moshi;
        // Reminder reads use RetrofitProvider2 on the auth read client, and writes use
        // RetrofitProvider4 on the auth write client.
        Provider reminderModifyingApiProvider = new RetrofitProvider4(appModule, authWriteHttpClient6,
                moshi20, 0);
        this.reminderModifyingApi = !(reminderModifyingApiProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(reminderModifyingApiProvider) : reminderModifyingApiProvider;
        Provider<Context> context14 = applicationComponent.appContext;
        Provider<ReminderGetApi> reminderGetApi = this.reminderGetApi;
        Provider<ReminderModifyingApi> reminderModifyingApi = this.reminderModifyingApi;
        // Combines the app context and both reminder APIs. reminderManager(), contentStorage() and
        // getReminderViewModel() all read this cached manager.
        Provider reminderManagerProvider = new ReminderManagerProvider(context14, reminderGetApi,
                reminderModifyingApi);
        this.reminderManager = !(reminderManagerProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(reminderManagerProvider) : reminderManagerProvider;
        Provider<UserController> userController4 = this.userController;
        Provider<ExpiringCache<CurrencyAmount>> currencyCache5 = this.currencyCache;
        Provider<SharedPreferences> sharedPreferences5 = this.sharedPreferences;
        Provider<TrackingManager> trackingManager9 = applicationComponent.trackingManager;
        Provider<SerializedObservable<CurrencyAmount>> currencyStream5 = this.currencyStream;
        Provider<ConfigRepository> countryInfo2 = applicationComponent.configRepository;
        // Besides the shared currency inputs, this factory takes userController and the parent's
        // config repository.
        Provider currencyBalanceControllerProvider = new CurrencyBalanceFactory(userController4,
                currencyCache5, sharedPreferences5, trackingManager9, currencyStream5, countryInfo2);
        this.currencyBalanceController = !(currencyBalanceControllerProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(currencyBalanceControllerProvider) : currencyBalanceControllerProvider;
        Provider<Context> context15 = applicationComponent.appContext;
        Provider<AdController> adController2 = this.adController;
        Provider<FlutterHost> flutterHost3 = applicationComponent.flutterHost;
        // A DeepLinkHandler built from the context, AdController and FlutterHost. Subcomponents
        // see it as deepLinkHandlerProvider.
        Provider adDisplayManagerProvider = new AdDisplayManagerFactory(context15, adController2, flutterHost3);
        this.adDisplayManager = !(adDisplayManagerProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(adDisplayManagerProvider) : adDisplayManagerProvider;
        Provider<Context> context16 = applicationComponent.appContext;
        Provider<PaymentController> paymentController4 = this.paymentController;
        Provider<JsonPreferences> analyticsTracker4 = this.analyticsTracker;
        // A CallingRateCalculator from the context, PaymentController and analyticsTracker. Within
        // this component only the call flow manager takes it.
        Provider purchaseFlowManagerProvider = new PaymentSessionFactory(context16, paymentController4,
                analyticsTracker4);
        this.purchaseFlowManager = !(purchaseFlowManagerProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(purchaseFlowManagerProvider) : purchaseFlowManagerProvider;
        Provider<Context> context17 = applicationComponent.appContext;
        Provider<CallingController> callingController2 = this.callingController;
        Provider<ConversationController> conversationController3 = this.conversationController;
        Provider<UserController> userController5 = this.userController;
        Provider<PaymentController> paymentController5 = this.paymentController;
        Provider<CallingRateCalculator> purchaseFlowManager = this.purchaseFlowManager;
        Provider<ContactController> contactController3 = this.contactController;
        Provider<ProximitySensorHelper> soundPlayer = applicationComponent.proximitySensorHelper;
        Provider<JsonPreferences> analyticsTracker5 = this.analyticsTracker;
        Provider<CallPushHandler> flutterChannelHandler2 = this.flutterChannelHandler;
        Provider<TrackingManager> trackingManager10 = applicationComponent.trackingManager;
        Provider<String> applicationId = applicationComponent.appId;
        // ServiceBundleProvider takes twelve inputs. The soundPlayer local is bound to the
        // parent's proximitySensorHelper provider.
        Provider callFlowManagerProvider = new ServiceBundleProvider(context17, callingController2,
                conversationController3, userController5, paymentController5, purchaseFlowManager,
                contactController3, soundPlayer, analyticsTracker5, flutterChannelHandler2, trackingManager10,
                applicationId);
        this.callFlowManager = !(callFlowManagerProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(callFlowManagerProvider) : callFlowManagerProvider;
        Provider<ConversationController> conversationController4 = this.conversationController;
        Provider<UserController> userController6 = this.userController;
        Provider<TrackingManager> trackingManager11 = applicationComponent.trackingManager;
        Provider<PoppersInstanceManager> poppersInstanceManager2 = this.poppersInstanceManager;
        Provider<BitmapCache> poppersPreferences = this.poppersPreferences;
        Provider<Context> context18 = applicationComponent.appContext;
        // The poppers' message handler: a placeholder handler over the same bindings, in its constructor's order.
        Provider poppersMessageHandlerProvider = (Provider<UserProfileProvider>) () -> new UserProfileProvider(conversationController4.get(),
                userController6.get(), trackingManager11.get(), poppersInstanceManager2.get(), poppersPreferences.get(), context18.get());
        // Each of the six get() calls runs when this double-checked provider is first resolved, so
        // that is when the conversation, user, tracking, poppers, bitmap cache and context objects
        // are pulled. One UserProfileProvider is then kept.
        this.poppersMessageHandler = !(poppersMessageHandlerProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(poppersMessageHandlerProvider) : poppersMessageHandlerProvider;
        Provider<ConversationController> conversationController5 = this.conversationController;
        Provider<TrackingManager> trackingManager12 = applicationComponent.trackingManager;
        Provider<UserController> userController7 = this.userController;
        Provider<PoppersInstanceManager> poppersInstanceManager3 = this.poppersInstanceManager;
        Provider<BitmapCache> poppersPreferences2 = this.poppersPreferences;
        Provider<Context> context19 = applicationComponent.appContext;
        // ChatViewModelProvider also yields a UserProfileProvider, from appModule and the same six
        // bindings, passed with tracking before user. It is a separate wrapped provider with its
        // own cached instance.
        Provider poppersNotificationHandlerProvider = new ChatViewModelProvider(appModule,
                conversationController5, trackingManager12, userController7, poppersInstanceManager3,
                poppersPreferences2, context19);
        this.poppersNotificationHandler = !(poppersNotificationHandlerProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(poppersNotificationHandlerProvider) : poppersNotificationHandlerProvider;
        Provider<MessagingSdk> messagingSdk5 = this.messagingSdk;
        // ProviderFactory4 with appModule, the messaging SDK and the int 0 yields the
        // ChatController.
        Provider messagingSdkServiceProvider = new ProviderFactory4(appModule, (Provider) messagingSdk5, 0);
        this.messagingSdkService = !(messagingSdkServiceProvider instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(messagingSdkServiceProvider) : messagingSdkServiceProvider;
        // The subcomponents (home, chat, create-profile, all-routes) read the bindings under their
        // provider names: the same wrapped providers, so they share the instances above.
        this.paymentControllerProvider = this.paymentController;
        // The fields assigned in these lines are declared after the constructor without
        // initializers, so these assignments are their final values. Each alias is the same
        // provider object as its source field.
        this.analyticsTrackerProvider = this.analyticsTracker;
        this.userControllerProvider = this.userController;
        this.adControllerProvider = this.adController;
        this.conversationControllerProvider = this.conversationController;
        this.contactRepositoryProvider = this.contactRepository;
        this.contactControllerProvider = this.contactController;
        this.notificationSettingsStoreProvider = this.notificationSettingsStore;
        this.poppersInstanceManagerProvider = this.poppersInstanceManager;
        this.sharedPreferencesProvider = this.sharedPreferences;
        this.sessionManagerProvider = applicationComponent.sessionManager;
        this.trackingManagerProvider = applicationComponent.trackingManager;
        this.planRepositoryProvider = this.callingPlanApi;
        this.walletRepositoryProvider = this.bossCardApi;
        // featureFlagsProvider and loginControllerProvider receive the same provider, so both
        // names resolve to one FlagHolder2.
        this.featureFlagsProvider = this.currencyBalanceController;
        this.moneyAppServiceProvider = this.imtuController;
        this.deepLinkHandlerProvider = this.adDisplayManager;
        // trackingEventsProvider and moneyAppServiceProvider both hold imtuController, so they
        // resolve to one FundsTopUpViewModel2.
        this.trackingEventsProvider = this.imtuController;
        this.loginControllerProvider = this.currencyBalanceController;
        this.callViewModelProvider = this.callFlowManager;
        // The activities' foreground events (BaseFlutterActivity.onForegroundSubject): one subject per session.
        this.activityForegroundSubjectProvider = new DoubleCheckProvider(new BehaviorSubjectProvider(paymentModule));
        // The session's caches: images (memory and disk) and chat attachments, one of each per session.
        Provider<Context> context20 = applicationComponent.appContext;
        // Wrapped so the lambda's BitmapCache is created once. poppersPreferences defers to this
        // field, which is why this assignment must happen before any poppers provider is resolved.
        this.queueStorage = new DoubleCheckProvider<BitmapCache>(() -> new BitmapCache(context20.get()));
        // A separate double check from deviceSettingsStore, even though the factory class and
        // arguments match.
        this.attachmentCache = new DoubleCheckProvider<AttachmentCache>(new ContextProviderFactory(context20, 1));
        // Top-up is on: a started session loads the top-up offers (PaymentController.refreshInitTopUp).
        this.topUpSettingsProvider = new InstanceProvider<>(new NamedToggle("topup", "topup", true));
        // The user's country code source, over the session's prefs, user, call history and poppers.
        Provider<CallHistoryRepository> callHistory = this.callHistoryRepository;
        // Uses the same four providers as userSyncManager but a new SessionFactory in its own
        // wrapper, so getCountryCodeProvider() and userSyncManager() resolve through different
        // caches.
        this.countryCodeProvider = new DoubleCheckProvider<CountryCodeProvider>(new SessionFactory(this.analyticsTracker, this.userController,
                callHistory, this.poppersInstanceManager));
    }

    /**
     * Alias fields assigned at the end of the constructor. Each copies a provider reference, so
     * reassigning the source field afterwards would not change the alias.
     */
    public Provider<PaymentController> paymentControllerProvider;
    public Provider<JsonPreferences> analyticsTrackerProvider;
    public Provider<UserController> userControllerProvider;
    public Provider<AdController> adControllerProvider;
    public Provider<ConversationController> conversationControllerProvider;
    public Provider<ContactRepository> contactRepositoryProvider;
    public Provider<ContactController> contactControllerProvider;
    public Provider<NotificationSettingsStore> notificationSettingsStoreProvider;
    public Provider<PoppersInstanceManager> poppersInstanceManagerProvider;
    public Provider<SharedPreferences> sharedPreferencesProvider;
    /**
     * Copied from the parent's sessionManager provider; this component builds no SessionManager
     * binding.
     */
    public Provider<SessionManager> sessionManagerProvider;
    public Provider<TrackingManager> trackingManagerProvider;
    public Provider<PurchaseErrorMapper> planRepositoryProvider;
    public Provider<WalletStore> walletRepositoryProvider;
    public Provider<FlagHolder2> featureFlagsProvider;
    public Provider<FundsTopUpViewModel2> moneyAppServiceProvider;
    public Provider<DeepLinkHandler> deepLinkHandlerProvider;
    public Provider<FundsTopUpViewModel2> trackingEventsProvider;
    public Provider<FlagHolder2> loginControllerProvider;
    public Provider<CallViewModel2> callViewModelProvider;
    public Provider<EventSubject<Boolean>> activityForegroundSubjectProvider;

    /**
     * Returns a new builder on every call, given the parent graph, this graph and a null third
     * argument. flutterFullScreenComponent() creates the same builder type.
     */
    public ActivityComponent.ActivityComponentBuilder activityComponentFactory() {
        return new FullFlutterUiComponentFactory(applicationComponent, selfComponent, null);
    }

    public RafFlutterComponent.RafFlutterComponentBuilder rafFlutterComponentFactory() {
        return new RafFlutterComponentBuilderImpl(applicationComponent, selfComponent, null);
    }

    /**
     * Returns the cached instance of deviceSettingsStore, not the one behind getAttachmentCache().
     */
    public AttachmentCache deviceSettingsStore() {
        return deviceSettingsStore.get();
    }

    /**
     * Fills the service's three fields when called. The poppers instance manager comes from this
     * graph; the config repository and application id come from the parent.
     */
    public void inject(PoppersService poppersService) {
        poppersService.poppersInstanceManager = poppersInstanceManager.get();
        poppersService.remoteConfig = applicationComponent.configRepository.get();
        poppersService.applicationId = applicationComponent.appId.get();
    }

    public ReminderManager reminderManager() {
        return reminderManager.get();
    }

    /**
     * Gives the worker the same cached InAppPurchaseManager that PaymentController receives.
     */
    public void inject(InAppPurchaseWorker worker) {
        worker.inAppPurchasesController = inAppPurchaseManager.get();
    }

    public CallPushHandler flutterChannelHandler() {
        return flutterChannelHandler.get();
    }

    public MessagingAppManager accountStateManager() {
        return accountStateManager.get();
    }

    public NotificationSettingsStore notificationSettingsStore() {
        return notificationSettingsStore.get();
    }

    /** The MQTT connection (AppDependencyProvider builds it). */
    @Override
    public MqttConnection getAppDependency() {
        return deviceRegistrationManager.get();
    }

    /**
     * Returns the BitmapCache that queueStorage() also returns, because poppersPreferences
     * delegates to queueStorage.
     */
    @Override
    public BitmapCache getMessagePolicy() {
        return poppersPreferences.get();
    }

    public SendFlutterActivityComponent.SendFlutterActivityComponentBuilder sendFlutterActivityComponentFactory() {
        return new FlutterSendProvider(applicationComponent, selfComponent, null);
    }

    public HomeComponent.HomeComponentBuilder homeComponentFactory() {
        return new HomeComponentBuilder(applicationComponent, selfComponent, null);
    }

    /**
     * Unlike most builder methods, this one passes only the two graphs, with no third argument.
     */
    @Override
    public CallComponent.Builder callingComponent() {
        return new CallComponentBuilder(applicationComponent, selfComponent);
    }

    /**
     * Creates the same builder type as chatComponent(), with the same arguments.
     */
    public ChatComponent.Builder chatComponentFactory() {
        return new ChatComponentBuilder(applicationComponent, selfComponent, null);
    }

    @Override
    public SendMoneyFlutterComponent.SendMoneyFlutterComponentBuilder flutterSendMoneyComponent() {
        return new SendMoneyComponentBuilder(applicationComponent, selfComponent, null);
    }

    /**
     * Same cached instance as getUserController().
     */
    public UserController userController() {
        return userController.get();
    }

    public ScreenComponent.Factory screenComponentFactory() {
        return new ScreenComponentFactoryImpl(applicationComponent, selfComponent, null);
    }

    @Override
    public AllRoutesComponent.Builder flutterAllRoutesComponent() {
        return new AllRoutesComponentBuilder(applicationComponent, selfComponent, null);
    }

    public ConversationActionsManager conversationActionsManager() {
        return conversationActionsManager.get();
    }

    /**
     * Creates the same builder type as flutterTransactionCenterComponent().
     */
    public TransactionCenterComponent.TransactionCenterComponentBuilder transactionCenterComponentFactory() {
        return new TransactionCenterComponentFactory(applicationComponent, selfComponent, null);
    }

    public MessagingSdk messagingSdk() {
        return messagingSdk.get();
    }

    public CallSdk callSdk() {
        return callSdk.get();
    }

    /**
     * The application object comes from the parent, and the analytics tracker from this graph.
     */
    public void inject(TrackingReceiver trackingReceiver) {
        trackingReceiver.application = applicationComponent.application.get();
        trackingReceiver.analyticsTracker = analyticsTracker.get();
    }

    @Override
    public FullScreenMediaComponent.FullScreenMediaComponentBuilder fullscreenChatComponent() {
        return new FullScreenMediaComponentBuilderImpl(applicationComponent, selfComponent);
    }

    /**
     * Fills three worker fields. The device identifier store comes from the parent's appSettings
     * provider, and the preferences storage is this graph's analyticsTracker.
     */
    public void inject(PushRegistrationWorker worker) {
        worker.pushRegistrationApi = pushRegistrationApi.get();
        worker.idProvider = applicationComponent.appSettings.get();
        worker.preferencesStorage = analyticsTracker.get();
    }

    public PurchaseErrorMapper callingPlanApi() {
        return callingPlanApi.get();
    }

    /**
     * Reads straight from the parent graph, as getTrackingEvents() does.
     */
    public TrackingManager trackingManager() {
        return applicationComponent.trackingManager.get();
    }

    public P2PIncomingCallLockScreenComponent.P2PIncomingCallLockScreenComponentBuilder p2pIncomingCallLockScreenComponentFactory() {
        return new P2PIncomingCallLockScreenComponentBuilderImpl(applicationComponent, selfComponent, null);
    }

    /**
     * Not taken from either graph's providers; it returns whatever the AppSettings companion
     * holds, so it does not depend on the constructor's wiring.
     */
    public AppSettings appSettings() {
        return AppSettings.Companion.getGetInstance();
    }

    /**
     * Resolves through userSyncManager's cache, which is separate from the countryCodeProvider
     * cache behind getCountryCodeProvider().
     */
    public CountryCodeProvider userSyncManager() {
        return userSyncManager.get();
    }

    public ChatShareComponent.ChatShareComponentBuilder chatShareComponentFactory() {
        return new ShareComponentBuilder(applicationComponent, selfComponent, null);
    }

    @Override
    public SimChangeComponent.SimChangeFactory simChangeComponent() {
        return new SimChangeComponentBuilder(applicationComponent, selfComponent);
    }

    @Override
    public InviteComponent.InviteBuilder inviteComponent() {
        return new InviteComponentBuilder(applicationComponent, selfComponent);
    }

    public SignUpPromoComponent.SignUpPromoComponentBuilder signUpPromoComponentFactory() {
        return new SignUpPromoComponentBuilder(applicationComponent, selfComponent, null);
    }

    /**
     * Same cached instance as getMqttConnectionObserver().
     */
    public MqttConnectionObserver appSessionCoordinator() {
        return appSessionCoordinator.get();
    }

    public SerializedObservable<Boolean> adConsentStream() {
        return adConsentStream.get();
    }

    /** The create-profile step's component builder; CreateProfileActivity sets its module. */
    @Override
    public CreateProfileComponent.CreateProfileBuilder loginComponent() {
        // Constructs the builder with only this component; the builder can still reach the parent
        // through this.applicationComponent.
        return new CreateProfileComponentBuilder(this);
    }

    /** The create-profile component's builder under its other name (loginComponent()). */
    public CreateProfileComponent.CreateProfileBuilder createProfileComponentFactory() {
        // Delegates to loginComponent(), so both names return a new CreateProfileComponentBuilder
        // on each call.
        return loginComponent();
    }

    public PaymentController paymentController() {
        return paymentController.get();
    }

    public JsonPreferences analyticsTracker() {
        return analyticsTracker.get();
    }

    /**
     * Returns the same NamedToggle instance on every call, since the provider holds one fixed
     * value.
     */
    public NamedFlag topUpSettings() {
        return topUpSettingsProvider.get();
    }

    // AppComponent: the session graph's accessors, as its callers name them.
    @Override
    public CallSdk getCallSdk() {
        return callSdk.get();
    }

    @Override
    public MessagingSdk getMessagingSdk() {
        return messagingSdk.get();
    }

    @Override
    public UserController getUserController() {
        return userController.get();
    }

    @Override
    public PaymentController getPaymentController() {
        return paymentController.get();
    }

    @Override
    public JsonPreferences getAnalyticsTracker() {
        return analyticsTracker.get();
    }

    @Override
    public TrackingManager getTrackingEvents() {
        // This component adds no tracking binding of its own; the parent's TrackingManager is
        // returned.
        return applicationComponent.trackingManager.get();
    }

    @Override
    public ContactRepository getContactRepository() {
        return contactRepository.get();
    }

    @Override
    public ContentCardsManager getContentCardsManager() {
        // Served entirely by the parent graph.
        return applicationComponent.contentCardsManager.get();
    }

    @Override
    public NotificationSettingsStore getNotificationsComponent() {
        return notificationSettingsStore.get();
    }

    @Override
    public void injectPushRegistrationWorker(PushRegistrationWorker worker) {
        // Reuses the inject overload above, so both entry points fill the worker the same way.
        inject(worker);
    }

    @Override
    public void injectInAppPurchaseWorker(InAppPurchaseWorker worker) {
        inject(worker);
    }

    @Override
    public CallPushHandler getCallPushHandler() {
        return flutterChannelHandler.get();
    }

    @Override
    public AttachmentCache getAttachmentCache() {
        // Resolves through attachmentCache's own wrapper, separate from deviceSettingsStore().
        return attachmentCache.get();
    }

    @Override
    public BitmapCache queueStorage() {
        return queueStorage.get();
    }

    @Override
    public Object contentStorage() {
        // Returns the cached ReminderManager typed as Object, so callers must cast it before use.
        return reminderManager.get();
    }

    // Child components of the session graph: each call returns a new builder over both graphs.
    @Override
    public ChatComponent.Builder chatComponent() {
        return new ChatComponentBuilder(applicationComponent, selfComponent, null);
    }

    @Override
    public ChatShareComponent.ChatShareComponentBuilder shareComponent() {
        return new ShareComponentBuilder(applicationComponent, selfComponent, null);
    }

    @Override
    public void injectPoppersWebController(PoppersWebController controller) {
        // The session registry is this graph's poppers instance manager; the location repository
        // and user agent come from the parent.
        controller.sessionRegistry = poppersInstanceManager.get();
        controller.locationRepository = applicationComponent.locationRepository.get();
        controller.userAgent = applicationComponent.userAgent.get();
    }

    @Override
    public void injectColorPickerFragment(ColorPickerFragment instance) {
        // The color repository receives the analyticsTracker JsonPreferences instance.
        instance.colorRepository = analyticsTracker.get();
    }

    @Override
    public FullscreenAvatarListener.Factory getAfComponent() {
        // Returns a new Callback2Builder over both graphs on each call, the same builder as
        // getFullscreenAvatarCallback().
        return new Callback2Builder(applicationComponent, selfComponent);
    }

    @Override
    public FullscreenAvatarListener.Factory getFullscreenAvatarCallback() {
        return new Callback2Builder(applicationComponent, selfComponent);
    }

    @Override
    public RafFlutterComponent.RafFlutterComponentBuilder flutterRafComponent() {
        return new RafFlutterComponentBuilderImpl(applicationComponent, selfComponent, null);
    }

    @Override
    public SendFlutterActivityComponent.SendFlutterActivityComponentBuilder flutterSendComponent() {
        return new FlutterSendProvider(applicationComponent, selfComponent, null);
    }

    @Override
    public TransactionCenterComponent.TransactionCenterComponentBuilder flutterTransactionCenterComponent() {
        return new TransactionCenterComponentFactory(applicationComponent, selfComponent, null);
    }

    @Override
    public HomeComponent.HomeComponentBuilder homeComponent() {
        return new HomeComponentBuilder(applicationComponent, selfComponent, null);
    }

    @Override
    public ActivityComponent.ActivityComponentBuilder flutterFullScreenComponent() {
        return new FullFlutterUiComponentFactory(applicationComponent, selfComponent, null);
    }

    @Override
    public P2PIncomingCallLockScreenComponent.P2PIncomingCallLockScreenComponentBuilder flutterP2pComponent() {
        return new P2PIncomingCallLockScreenComponentBuilderImpl(applicationComponent, selfComponent, null);
    }

    @Override
    public SignUpPromoComponent.SignUpPromoComponentBuilder signUpPromoComponent() {
        return new SignUpPromoComponentBuilder(applicationComponent, selfComponent, null);
    }

    @Override
    public CountryCodeProvider getCountryCodeProvider() {
        // Resolves through the provider built at the end of the constructor, not through
        // userSyncManager.
        return countryCodeProvider.get();
    }

    @Override
    public MqttConnectionObserver getMqttConnectionObserver() {
        return appSessionCoordinator.get();
    }

    @Override
    public Observable2<Boolean> getConnectivityStream() {
        // Returns the adConsentStream binding, the SerializedObservable<Boolean> built from
        // appModule, through its Observable2 type.
        return adConsentStream.get();
    }

    @Override
    public MessagingAppManager getMessagingAppManager() {
        return accountStateManager.get();
    }

    @Override
    public PurchaseErrorMapper getPurchaseErrorMapper() {
        return callingPlanApi.get();
    }

    @Override
    public MessagingSdk getEzService() {
        // Same cached MessagingSdk as messagingSdk() and getMessagingSdk().
        return messagingSdk.get();
    }

    @Override
    public ReminderViewModel getReminderViewModel() {
        // Creates a new ReminderViewModel on every call. Only the ReminderManager inside is
        // shared, because it comes from the cached provider.
        return new ReminderViewModel(reminderManager.get());
    }
}
