/*
 * Builds the application's dependency graph in the constructor by creating one factory per
 * binding, feeding each the provider fields assigned before it, and storing the results in public
 * Provider fields. Construction runs in dependency order. The application context comes first,
 * then the app strings and Moshi, the tracking manager, the HTTP clients, the service locator and
 * auth session, the config repository and session manager, and the services built on them.
 * Lambda-based session bindings come last. Callers read a value by calling get() on a field's
 * provider, and the two getters do this for flutterHost and sessionManager.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.obnezo.app.base.di.AnonGetApi;
import com.obnezo.app.base.di.SessionManager;
import com.obnezo.app.config.AnonConfigGetApi;
import com.obnezo.app.maintenance.ServiceStatusGetApi;
import com.obnezo.app.migration.MigrationController;
import com.obnezo.common.utils.downloadmanager.DownloadApi;
import com.squareup.moshi.Moshi;

import java.util.List;
import java.util.Locale;

import io.reactivex.subjects.Subject;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Implements ApplicationComponent. Apart from the constructor, its only methods are the two
 * getters at the end, and everything else is reached through the public provider fields.
 */
public final class AppComponent3 implements ApplicationComponent {
    /**
     * A reference to the component itself, fixed at construction. It is the only final field here,
     * and every binding field below is public and reassignable.
     */
    public final AppComponent3 appComponent = this;
    /**
     * Assigned first in the constructor because most factories below take it. The lambdas at the
     * end also call its get() to obtain the Context they need.
     */
    public Provider<Context> appContext;
    /**
     * Binding fields are not final. Replacing one after construction changes what later readers of
     * that field receive, but factories built in the constructor keep the provider object they
     * were handed.
     */
    public Provider<AppTracker> tracker;
    /**
     * appId through appVersion are the six string bindings TrackingFactory takes, in this same
     * order after the module.
     */
    public Provider<String> appId;
    public Provider<String> appEnvironment;
    public Provider<String> appName;
    public Provider<String> appIconName;
    public Provider<String> flagUrl;
    public Provider<String> appVersion;
    /**
     * Moshi is passed to TrackingFactory, the service locator, anonConfigApi, the config
     * repository and both Retrofit bindings.
     */
    public Provider<Moshi> moshi;
    public Provider<com.obnezo.common.tracking.TrackingManager> trackingManager;
    public Provider<String> apiKey;
    public Provider<String> apiBaseUrl;
    public Provider<String> apiVersion;
    /**
     * userAgent is passed to both HTTP clients, the auth session factory and the flutter host.
     */
    public Provider<String> userAgent;
    /**
     * Holds a RequestIdFactory binding. It is passed to both HTTP clients and to
     * AuthSessionFactory.
     */
    public Provider<RequestIdFactory> configProvider;
    public Provider<String> requestIdHeader;
    /**
     * The base client, built from userAgent, configProvider and requestIdHeader. It is the source
     * for downloadHttpClient, the service locator, anonConfigApi and the ApiModule Retrofit.
     */
    public Provider<OkHttpClient> okHttpClient;
    public Provider<OkHttpClient> downloadHttpClient;
    /**
     * The DeviceIdentifierStore binding. The deviceId and registrationConfig lambdas read the udid
     * and the installation id from it.
     */
    public Provider<DeviceIdentifierStore> appSettings;
    public Provider<ServiceLocator> serviceLocator;
    public Provider<AuthSessionManager> authSessionManager;
    public Provider<EventTracker> eventTracker;
    public Provider<AnonConfigGetApi> anonConfigApi;
    public Provider<ConfigRepository> configRepository;
    public Provider<SharedPreferences> sharedPreferences;
    public Provider<SessionManager> sessionManager;
    public Provider<FlutterHost> flutterHost;
    public Provider<MobileNumberVerifier> mobileNumberVerifier;
    public Provider<List<ChatSessionActions>> chatSessionActions;
    public Provider<MigrationController> migrationController;
    public Provider<PackageRepository> packageRepository;
    public Provider<ProximitySensorHelper> proximitySensorHelper;
    public Provider<PhoneNumberUtil> phoneNumberUtil;
    public Provider<FusedLocationProviderClient> fusedLocationClient;
    public Provider<LocationRepository> locationRepository;
    public Provider<String> apiMessageBasePath;
    public Provider<String> userId;
    public Provider<String> apiCallHistoryBasePath;
    public Provider<String> apiSmsBasePath;
    public Provider<ContentCardsManager> contentCardsManager;
    public Provider<String> mqttUrl;
    public Provider<NetworkConnectivityMonitor> networkConnectivityMonitor;
    public Provider<String> callingBaseUrl;
    public Provider<String> firebaseKey;
    public Provider<MessageStore> messageStore;
    public Provider<String> baseUrl;
    public Provider<String> featureConfig;
    /**
     * The ApiModule Retrofit, given okHttpClient. serviceStatusApi and anonGetApi are built on it.
     */
    public Provider<Retrofit> retrofit;
    public Provider<ServiceStatusGetApi> serviceStatusApi;
    public Provider<Subject<Boolean>> observableBoolean;
    public Provider<SimInfoHelper> simInfoHelper;
    public Provider<AnonGetApi> anonGetApi;
    public Provider<BoundedIdRange> boundedIdRange;
    public Provider<SubjectHolder> subjectHolder;
    public Provider<NetworkConfig> networkConfig;
    /**
     * A second client, built from networkConfig rather than derived from okHttpClient. Only
     * retrofitClient takes it.
     */
    public Provider<OkHttpClient> configuredHttpClient;
    /**
     * Separate from retrofit: DownloadModule builds it over configuredHttpClient, and only
     * downloadApi reads it.
     */
    public Provider<Retrofit> retrofitClient;
    public Provider<DownloadApi> downloadApi;
    public Provider<Application> application;
    public Provider<String> clientId;
    public Provider<String> language;
    public Provider<String> country;
    public Provider<String> clientSecret;
    public Provider<String> deviceId;
    public Provider<String> registrationConfig;
    /**
     * Receives the same provider object as baseUrl rather than a new wrapper, so both fields
     * return whatever that one provider returns.
     */
    public Provider<String> adServiceUrl;

    // Every binding is wrapped in a MemoizingProvider unless it already is one.
    public AppComponent3(AppModule appModule, DownloadModule downloadModule, ServiceModule serviceModule, ApiModule apiModule, ChatSessionModule chatSessionModule, FeatureModule featureModule) {
        // The locals are raw Provider types, so the compiler does not check that a factory's value
        // type matches the field it is stored in or the parameter it is passed to. The type and
        // order of each argument must be checked by hand.
        Provider provider = new AppContextFactory(appModule);
        Object unset = MemoizingProvider.UNSET;
        if (!(provider instanceof MemoizingProvider)) {
            provider = new MemoizingProvider<>(provider);
        }
        // The tracker binding below takes this same object through the local, and later factories
        // read it back from the field.
        this.appContext = provider;
        Provider provider1 = new DownloadContextProvider(downloadModule, provider);
        this.tracker = !(provider1 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider1) : provider1;
        Provider provider2 = new AppStringProvider(appModule, 0);
        this.appId = !(provider2 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider2) : provider2;
        Provider provider3 = new BrazeApiKeyProvider(appModule);
        this.appEnvironment = !(provider3 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider3) : provider3;
        Provider<Context> context = this.appContext;
        Provider provider4 = new AppContextStringProvider(appModule, context);
        this.appName = !(provider4 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider4) : provider4;
        Provider<Context> context1 = this.appContext;
        Provider provider5 = new AppIconNameProvider(appModule, context1);
        this.appIconName = !(provider5 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider5) : provider5;
        Provider provider6 = new FlagUrlProvider(appModule);
        this.flagUrl = !(provider6 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider6) : provider6;
        Provider provider7 = new VersionProvider(appModule);
        this.appVersion = !(provider7 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider7) : provider7;
        MoshiProvider2 moshiProvider = new MoshiProvider2(downloadModule);
        Provider provider8;
        // The cast to Object keeps this instanceof compiling even if MoshiProvider2 is a class
        // unrelated to MemoizingProvider. The same pattern recurs below for factories held in
        // typed locals.
        if ((Object) moshiProvider instanceof MemoizingProvider) {
            provider8 = moshiProvider;
        } else {
            provider8 = new MemoizingProvider<>(moshiProvider);
        }
        // provider8 is the same object as this.moshi and is handed straight to TrackingFactory
        // below.
        this.moshi = provider8;
        Provider<String> appId = this.appId;
        Provider<String> appEnvironment = this.appEnvironment;
        Provider<String> appName = this.appName;
        Provider<String> appIconName = this.appIconName;
        Provider<String> flagUrl = this.flagUrl;
        Provider<String> appVersion = this.appVersion;
        Provider<Context> context2 = this.appContext;
        // TrackingFactory takes every app string binding plus the context and Moshi, so it must
        // come after all of them. A field read before its assignment would pass null here.
        TrackingFactory trackingFactory = new TrackingFactory(appModule, appId, appEnvironment, appName, appIconName, flagUrl, appVersion, context2, provider8);
        this.trackingManager = (Object) trackingFactory instanceof MemoizingProvider ? trackingFactory : new MemoizingProvider<>(trackingFactory);
        Provider provider9 = new ApiKeyPropertyProvider(appModule, 0);
        this.apiKey = !(provider9 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider9) : provider9;
        Provider provider10 = new AppModuleBaseUrlProvider(appModule);
        this.apiBaseUrl = !(provider10 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider10) : provider10;
        Provider provider11 = new AppVersionNameProvider(appModule);
        this.apiVersion = !(provider11 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider11) : provider11;
        Provider provider12 = new ProviderFactory2(appModule, 0);
        this.userAgent = !(provider12 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider12) : provider12;
        Provider provider13 = new ProviderFactory(appModule);
        this.configProvider = !(provider13 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider13) : provider13;
        Provider provider14 = new RequestIdHeaderProvider(appModule);
        if (!(provider14 instanceof MemoizingProvider)) {
            provider14 = new MemoizingProvider<>(provider14);
        }
        // provider14 remains the wrapped requestIdHeader and goes directly to the first HTTP
        // client. configuredHttpClient later reads the same object from the field.
        this.requestIdHeader = provider14;
        Provider<String> userAgent = this.userAgent;
        Provider<RequestIdFactory> configProvider = this.configProvider;
        Provider provider15 = new OkHttpClientProvider2(downloadModule, userAgent, configProvider, provider14);
        if (!(provider15 instanceof MemoizingProvider)) {
            provider15 = new MemoizingProvider<>(provider15);
        }
        this.okHttpClient = provider15;
        Provider provider16 = new DownloadHttpClientProvider(downloadModule, provider15);
        // Derived from the wrapped base client in provider15, so it must follow okHttpClient.
        this.downloadHttpClient = !(provider16 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider16) : provider16;
        Provider<Context> context3 = this.appContext;
        DeviceIdStorageFactory deviceIdStorageFactory = new DeviceIdStorageFactory(appModule, context3);
        Provider provider17;
        if ((Object) deviceIdStorageFactory instanceof MemoizingProvider) {
            provider17 = deviceIdStorageFactory;
        } else {
            provider17 = new MemoizingProvider<>(deviceIdStorageFactory);
        }
        // appSettings must exist before the service locator, the auth session factory, the config
        // repository and the flutter host, because each of them takes it.
        this.appSettings = provider17;
        Provider<Context> context4 = this.appContext;
        Provider<String> apiKey = this.apiKey;
        Provider<String> apiBaseUrl = this.apiBaseUrl;
        Provider<String> apiVersion = this.apiVersion;
        Provider<Moshi> moshi = this.moshi;
        Provider<OkHttpClient> okHttpClient = this.okHttpClient;
        Provider<OkHttpClient> downloadHttpClient = this.downloadHttpClient;
        Provider<com.obnezo.common.tracking.TrackingManager> trackingManager = this.trackingManager;
        // The service locator takes nine bindings, including appSettings through provider17; its fourth
        // value is the sign-in API's base URL (ClientConfig.appVersion, read only by RetrofitProvider3), and
        // all of them are assigned above.
        Provider provider18 = new BiFactory(context4, apiBaseUrl, apiKey, apiBaseUrl, moshi, okHttpClient, downloadHttpClient, trackingManager, provider17);
        if (!(provider18 instanceof MemoizingProvider)) {
            provider18 = new MemoizingProvider<>(provider18);
        }
        serviceLocator = provider18;
        // The auth session manager is built only from the service locator. Every later binding
        // that takes authSessionManager therefore depends on the nine bindings above through it.
        AuthSessionManagerProvider authSessionManagerProvider2 = new AuthSessionManagerProvider(serviceModule, provider18);
        Provider provider19;
        if ((Object) authSessionManagerProvider2 instanceof MemoizingProvider) {
            provider19 = authSessionManagerProvider2;
        } else {
            provider19 = new MemoizingProvider<>(authSessionManagerProvider2);
        }
        this.authSessionManager = provider19;
        Provider<Context> context5 = this.appContext;
        Provider<String> userAgent1 = this.userAgent;
        Provider<RequestIdFactory> configProvider1 = this.configProvider;
        Provider<DeviceIdentifierStore> appSettings = this.appSettings;
        // Stored in eventTracker. It combines the context, the auth session manager, the user
        // agent, the request-id factory and the device identifier store.
        Provider provider20 = new AuthSessionFactory(appModule, context5, provider19, userAgent1, configProvider1, appSettings);
        this.eventTracker = !(provider20 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider20) : provider20;
        Provider<OkHttpClient> okHttpClient1 = this.okHttpClient;
        Provider<Moshi> moshi1 = this.moshi;
        // anonConfigApi uses the base client and Moshi. It is built at this point because the
        // config repository needs it next.
        Provider provider21 = new AnonConfigApiFactory(appModule, okHttpClient1, moshi1);
        this.anonConfigApi = !(provider21 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider21) : provider21;
        Provider<Context> context6 = this.appContext;
        Provider<AuthSessionManager> authSessionManager = this.authSessionManager;
        Provider<com.obnezo.common.tracking.TrackingManager> trackingManager1 = this.trackingManager;
        Provider<DeviceIdentifierStore> appSettings1 = this.appSettings;
        Provider<Moshi> moshi2 = this.moshi;
        Provider<AnonConfigGetApi> anonConfigApi = this.anonConfigApi;
        Provider<String> apiKey1 = this.apiKey;
        // The config repository draws on auth session, tracking, device ids, Moshi, anonConfigApi
        // and apiKey. The session manager and flutter host both take it, so it has to be assigned
        // before them.
        Provider provider22 = new ConfigRepositoryFactory(context6, authSessionManager, trackingManager1, appSettings1, moshi2, anonConfigApi, apiKey1);
        this.configRepository = !(provider22 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider22) : provider22;
        Provider<Context> context7 = this.appContext;
        // sharedPreferences is built here for the session manager and is taken again later by
        // simInfoHelper.
        Provider provider23 = new SharedPrefsProvider(downloadModule, context7);
        this.sharedPreferences = !(provider23 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider23) : provider23;
        Provider<Context> context8 = this.appContext;
        Provider<AuthSessionManager> authSessionManager1 = this.authSessionManager;
        Provider<com.obnezo.common.tracking.TrackingManager> trackingManager2 = this.trackingManager;
        Provider<ConfigRepository> configRepository = this.configRepository;
        Provider<SharedPreferences> sharedPreferences = this.sharedPreferences;
        Provider provider24 = new SessionManagerFactory(context8, authSessionManager1, trackingManager2, configRepository, sharedPreferences);
        // The session manager is shared: flutterHost, mobileNumberVerifier, migrationController
        // and packageRepository all take it, and getSessionManager reads this field.
        sessionManager = !(provider24 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider24) : provider24;
        Provider<Context> context9 = this.appContext;
        Provider<AuthSessionManager> authSessionManager2 = this.authSessionManager;
        Provider<SessionManager> provider25 = sessionManager;
        Provider<String> userAgent2 = this.userAgent;
        Provider<com.obnezo.common.tracking.TrackingManager> trackingManager3 = this.trackingManager;
        Provider<DeviceIdentifierStore> appSettings2 = this.appSettings;
        Provider<ConfigRepository> configRepository1 = this.configRepository;
        // This is the binding that getSessionRepository returns.
        Provider provider26 = new FlutterHostFactory(context9, authSessionManager2, provider25, userAgent2, trackingManager3, appSettings2, configRepository1);
        flutterHost = !(provider26 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider26) : provider26;
        Provider<SessionManager> provider27 = sessionManager;
        Provider<AuthSessionManager> authSessionManager3 = this.authSessionManager;
        Provider provider28 = new MobileNumberVerifierFactory(chatSessionModule, provider27, authSessionManager3);
        if (!(provider28 instanceof MemoizingProvider)) {
            provider28 = new MemoizingProvider<>(provider28);
        }
        mobileNumberVerifier = provider28;
        // This forms a chain. mobileNumberVerifier feeds the chat session action list, and that
        // list feeds migrationController together with the session manager and context.
        Provider provider29 = new ChatSessionModule_ProvideChatSessionActionsFactory(chatSessionModule, provider28);
        if (!(provider29 instanceof MemoizingProvider)) {
            provider29 = new MemoizingProvider<>(provider29);
        }
        chatSessionActions = provider29;
        Provider<SessionManager> provider30 = sessionManager;
        Provider<Context> context10 = this.appContext;
        Provider provider31 = new MigrationControllerFactory(provider29, provider30, context10);
        migrationController = !(provider31 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider31) : provider31;
        Provider<Context> context11 = this.appContext;
        Provider<SessionManager> provider32 = sessionManager;
        Provider<com.obnezo.common.tracking.TrackingManager> trackingManager4 = this.trackingManager;
        Provider provider33 = new PackageRepositoryFactory(appModule, context11, provider32, trackingManager4);
        packageRepository = !(provider33 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider33) : provider33;
        Provider<Context> context12 = this.appContext;
        Provider provider34 = new ContextBoundProvider(appModule, context12);
        proximitySensorHelper = !(provider34 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider34) : provider34;
        Provider provider35 = new PhoneNumberUtilProvider(appModule);
        phoneNumberUtil = !(provider35 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider35) : provider35;
        Provider<Context> context13 = this.appContext;
        // The location client is wrapped first, and the wrapper is then passed directly to the
        // location repository factory.
        Provider provider36 = new DownLoadModule_ProvideLocationClientFactory(downloadModule, context13);
        if (!(provider36 instanceof MemoizingProvider)) {
            provider36 = new MemoizingProvider<>(provider36);
        }
        fusedLocationClient = provider36;
        Provider provider37 = new DownLoadModule_ProvideLocationRepositoryFactory(downloadModule, provider36);
        locationRepository = !(provider37 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider37) : provider37;
        Provider provider38 = new AppModule_ProvideApiMessageBasePathFactory(appModule);
        apiMessageBasePath = !(provider38 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider38) : provider38;
        Provider provider39 = new AppModule_ProvideUserIdFactory(appModule);
        userId = !(provider39 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider39) : provider39;
        Provider<Context> context14 = this.appContext;
        Provider provider40 = new AppModule_ProvideApiCallHistoryBasePathFactory(appModule, context14);
        apiCallHistoryBasePath = !(provider40 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider40) : provider40;
        Provider provider41 = new AppModule_ProvideApiSmsBasePathFactory(appModule);
        apiSmsBasePath = !(provider41 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider41) : provider41;
        Provider<Context> context15 = this.appContext;
        Provider<com.obnezo.common.tracking.TrackingManager> trackingManager5 = this.trackingManager;
        Provider provider42 = new ContentCardsManagerProvider(context15, trackingManager5);
        contentCardsManager = !(provider42 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider42) : provider42;
        Provider provider43 = new MqttUrlProvider(appModule);
        mqttUrl = !(provider43 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider43) : provider43;
        Provider<Context> context16 = this.appContext;
        Provider provider44 = new NetworkConnectivityModuleProvider(appModule, context16, 0);
        networkConnectivityMonitor = !(provider44 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider44) : provider44;
        Provider provider45 = new CallingBaseUrlProvider(appModule);
        callingBaseUrl = !(provider45 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider45) : provider45;
        Provider provider46 = new FirebaseProvider(appModule, 2);
        firebaseKey = !(provider46 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider46) : provider46;
        Provider<Context> context17 = this.appContext;
        Provider provider47 = new CallHistoryApiProvider(context17, 0);
        messageStore = !(provider47 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider47) : provider47;
        Provider provider48 = new BaseProvider(appModule);
        baseUrl = !(provider48 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider48) : provider48;
        Provider provider49 = new FeatureConfigProvider(appModule);
        featureConfig = !(provider49 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider49) : provider49;
        Provider<OkHttpClient> okHttpClient2 = this.okHttpClient;
        Provider<Moshi> moshi3 = this.moshi;
        // ApiRetrofitFactory is given okHttpClient, whereas DownloadRetrofitFactory below is given
        // configuredHttpClient.
        Provider provider50 = new ApiRetrofitFactory(apiModule, okHttpClient2, moshi3);
        if (!(provider50 instanceof MemoizingProvider)) {
            provider50 = new MemoizingProvider<>(provider50);
        }
        retrofit = provider50;
        Provider provider51 = new ServiceStatusApiFactory(serviceModule, provider50);
        serviceStatusApi = !(provider51 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider51) : provider51;
        Provider provider52 = new ObservableFlagFactory(appModule);
        observableBoolean = !(provider52 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider52) : provider52;
        Provider<Context> context18 = this.appContext;
        Provider<SharedPreferences> sharedPreferences1 = this.sharedPreferences;
        Provider provider53 = new SimInfoHelperFactory(context18, sharedPreferences1);
        simInfoHelper = !(provider53 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider53) : provider53;
        // anonGetApi is built on the same retrofit binding as serviceStatusApi.
        Provider<Retrofit> provider54 = retrofit;
        Provider provider55 = new AnonGetApiFactory(apiModule, provider54);
        anonGetApi = !(provider55 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider55) : provider55;
        Provider provider56 = new RangeProvider(appModule);
        boundedIdRange = !(provider56 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider56) : provider56;
        // This starts a chain in which each step takes the wrapped provider of the step before:
        // subjectHolder, networkConfig, configuredHttpClient, retrofitClient, then downloadApi.
        Provider provider57 = new SubjectHolderProvider(downloadModule);
        if (!(provider57 instanceof MemoizingProvider)) {
            provider57 = new MemoizingProvider<>(provider57);
        }
        subjectHolder = provider57;
        Provider provider58 = new NetworkConfigProvider(downloadModule, provider57);
        this.networkConfig = !(provider58 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider58) : provider58;
        Provider<String> userAgent3 = this.userAgent;
        Provider<NetworkConfig> networkConfig = this.networkConfig;
        Provider<RequestIdFactory> configProvider2 = this.configProvider;
        Provider<String> requestIdHeader = this.requestIdHeader;
        Provider provider59 = new NetworkConfigHttpClientFactory(downloadModule, userAgent3, networkConfig, configProvider2, requestIdHeader);
        if (!(provider59 instanceof MemoizingProvider)) {
            provider59 = new MemoizingProvider<>(provider59);
        }
        configuredHttpClient = provider59;
        Provider<Moshi> moshi4 = this.moshi;
        Provider provider60 = new DownloadRetrofitFactory(downloadModule, provider59, moshi4);
        if (!(provider60 instanceof MemoizingProvider)) {
            provider60 = new MemoizingProvider<>(provider60);
        }
        retrofitClient = provider60;
        Provider provider61 = new DownloadApiProvider(downloadModule, provider60);
        // downloadApi ends the chain, and nothing else in this class reads it.
        downloadApi = !(provider61 instanceof MemoizingProvider) ? new MemoizingProvider<>(provider61) : provider61;
        // The session graph's bindings. Each is computed where the older code computes the same value.
        Provider<Context> context19 = this.appContext;
        // context19.get() is called only when the lambda is invoked, not during construction. The
        // cast throws ClassCastException if the application context is not an Application.
        application = new MemoizingProvider<>(() -> (Application) context19.get().getApplicationContext());
        // The client id is the device's ANDROID_ID, as the older sign-in requests send it.
        clientId = new MemoizingProvider<>(() -> Settings.Secure.getString(context19.get().getContentResolver(), Settings.Secure.ANDROID_ID));
        // Uses AppUtils.getDeviceLanguage as the supplier and takes no context. The value is
        // whatever that method returns when invoked.
        language = new MemoizingProvider<>(AppUtils::getDeviceLanguage);
        // The SIM's country, else the locale's (as CallService falls back).
        country = new MemoizingProvider<>(() -> {
            // The second argument is null. An empty ISO is treated the same as a missing one.
            String iso = SimInfoUtils.getCountryIso(context19.get(), null);
            // For example, an empty SIM ISO on a device whose default locale is en_US gives "US".
            // A default locale with no country gives an empty string.
            return iso != null && !iso.isEmpty() ? iso : Locale.getDefault().getCountry();
        });
        // A setting like apiKey: the system property, empty when unset.
        clientSecret = new MemoizingProvider<>(() -> System.getProperty("app.client.secret", ""));
        // The lambdas below capture this local, so they use the appSettings provider that existed
        // at construction even if the field is later replaced.
        Provider<DeviceIdentifierStore> appSettings3 = this.appSettings;
        // getUdid is called on the store only when the lambda is invoked. The installation id
        // below is read from the same store.
        deviceId = new MemoizingProvider<>(() -> appSettings3.get().getUdid());
        // The MQTT client id: the installation id, unique per install.
        registrationConfig = new MemoizingProvider<>(() -> appSettings3.get().getInstallationId());
        // AdGetApi's paths (adapi/getads) are relative to the API base URL.
        adServiceUrl = this.baseUrl;
    }

    /**
     * Returns the value of the flutterHost binding, the FlutterHost (the session repository).
     */
    public FlutterHost getSessionRepository() {
        // Each call goes through the current flutterHost field, so a replacement assigned after
        // construction is honoured here.
        return flutterHost.get();
    }

    /**
     * Returns the sessionManager binding's value. That provider is the object flutterHost,
     * migrationController and the other bindings were built with, unless the field has been
     * replaced since.
     */
    public SessionManager getSessionManager() {
        return sessionManager.get();
    }
}
