/*
 * Wires the messaging SDK's object graph from an ApiModule. The constructor builds one Provider
 * per binding in dependency order, drawing on module fields, lambdas, factories and Retrofit
 * instances, and stores each one in a public field. Later bindings capture earlier fields through
 * locals, so a provider must be assigned before anything that reads it is built. REST interfaces
 * are created by Retrofit on the module's okHttpClient, except CRMModifyingApi, which uses
 * unauthenticatedOkHttpClient. injectMessagingService then copies five bound values into a
 * MessagingService.
 */
package unnamed;

import android.content.Context;

import com.obnezo.common.tracking.Tracker;

import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.conversations.PlaceGetApi;
import com.obnezo.sdk.server.CallHistoryGetApi;
import com.obnezo.sdk.service.MessagingService;
import com.obnezo.sdk.user.CRMGetApi;
import com.obnezo.sdk.user.CRMModifyingApi;
import com.obnezo.sdk.user.UserController;
import com.obnezo.sdk.user.UserModifyingApi;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class AppDependencyComponent implements ApplicationComponent {
    /**
     * Fields are public and non-final, and the constructor assigns each one once; reassigning a
     * field later affects only code that reads the field afterwards, not bindings that already
     * captured the old provider in a local.
     */
    public Provider<Context> contextProvider;
    public Provider<AuthSessionManager> authSessionManagerProvider;
    public Provider<MessagingAppManager> appSettingsProvider;
    public Provider<TrackingManager> trackingManagerProvider;
    public Provider<Retrofit> retrofitProvider;
    public Provider<UserModifyingApi> userModifyingApiProvider;
    public Provider<CRMGetApi> crmGetApiProvider;
    public Provider<CRMModifyingApi> crmModifyingApiProvider;
    public Provider<UserController> userControllerProvider;
    public Provider<ContactController> contactControllerProvider;
    public Provider<String> appIdProvider;
    public Provider<String> appVersionProvider;
    public Provider<Retrofit> placeRetrofitProvider;
    public Provider<PlaceGetApi> placeGetApiProvider;
    public Provider<ConversationController> conversationControllerProvider;
    public Provider<String> deviceIdProvider;
    public Provider<Tracker> messagingNotifierProvider;
    public Provider<CallHistoryGetApi> callHistoryGetApiProvider;
    public Provider<JsonPreferences> callLogStoreProvider;
    public Provider<CallHistoryRepository> callHistoryControllerProvider;
    public Provider<ChatController> chatControllerProvider;
    public Provider<String> brandProvider;
    public Provider<String> languageProvider;
    public Provider<String> userAgentProvider;

    // Every binding is wrapped in a memoizing DoubleCheckProvider unless it already is one.
    public AppDependencyComponent(ApiModule module, Object networkModule) {
        // The lambda reads module.context when it is invoked, not while the constructor runs;
        // every lambda binding below reads the module the same way.
        Provider provider = (Provider<Context>) () -> module.context;
        Object uninitialized = DoubleCheckProvider.UNINITIALIZED;
        this.contextProvider = !(provider instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(provider) : provider;
        // AuthSessionManagerFactory receives the whole module rather than individual providers.
        Provider provider1 = new AuthSessionManagerFactory(module);
        if (!(provider1 instanceof DoubleCheckProvider)) {
            provider1 = new DoubleCheckProvider<>(provider1);
        }
        this.authSessionManagerProvider = provider1;
        // This read must come after contextProvider is assigned; taken earlier, the local would
        // hold null and the MessagingAppManager lambda would fail when invoked.
        Provider<Context> context = this.contextProvider;
        Provider provider2 = (Provider<MessagingAppManager>) () -> new MessagingAppManager(context.get());
        // MessagingAppManager is created inside the lambda, so none is built while this
        // constructor runs.
        this.appSettingsProvider = !(provider2 instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(provider2) : provider2;
        Provider provider3 = (Provider<TrackingManager>) () -> module.trackingManager;
        this.trackingManagerProvider = !(provider3 instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(provider3) : provider3;
        // The SDK's REST calls go through the app's API host on the session's authenticated clients.
        Provider provider4 = (Provider<Retrofit>) () -> sdkRetrofit(module, module.okHttpClient);
        if (!(provider4 instanceof DoubleCheckProvider)) {
            provider4 = new DoubleCheckProvider<>(provider4);
        }
        this.retrofitProvider = provider4;
        // UserModifyingApi is created from the wrapped Retrofit held in retrofitProvider.
        Provider<Retrofit> retrofit = provider4;
        Provider provider5 = (Provider<UserModifyingApi>) () -> retrofit.get().create(UserModifyingApi.class);
        this.userModifyingApiProvider = !(provider5 instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(provider5) : provider5;
        // CRMGetApi builds its own Retrofit through sdkRetrofit instead of going through
        // retrofitProvider, using the same module and module.okHttpClient.
        Provider provider6 = (Provider<CRMGetApi>) () -> sdkRetrofit(module, module.okHttpClient).create(CRMGetApi.class);
        this.crmGetApiProvider = !(provider6 instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(provider6) : provider6;
        // This is the only binding here on module.unauthenticatedOkHttpClient; every other
        // Retrofit uses module.okHttpClient.
        Provider<CRMModifyingApi> crmModifyingApiFactory = () -> sdkRetrofit(module, module.unauthenticatedOkHttpClient).create(CRMModifyingApi.class);
        Provider provider7;
        if ((Object) crmModifyingApiFactory instanceof DoubleCheckProvider) {
            provider7 = crmModifyingApiFactory;
        } else {
            provider7 = new DoubleCheckProvider<>(crmModifyingApiFactory);
        }
        this.crmModifyingApiProvider = provider7;
        Provider<MessagingAppManager> appSettings = this.appSettingsProvider;
        Provider<TrackingManager> trackingManager = this.trackingManagerProvider;
        Provider<UserModifyingApi> userModifyingApi = this.userModifyingApiProvider;
        Provider<CRMGetApi> crmGetApi = this.crmGetApiProvider;
        Provider<Context> context1 = this.contextProvider;
        // UserControllerFactory receives provider7, the same wrapped instance stored in
        // crmModifyingApiProvider, along with the appSettings, tracking, user API, CRM read and
        // context providers assigned above.
        Provider provider8 = new UserControllerFactory(appSettings, trackingManager, userModifyingApi, crmGetApi, provider7, context1);
        if (!(provider8 instanceof DoubleCheckProvider)) {
            provider8 = new DoubleCheckProvider<>(provider8);
        }
        this.userControllerProvider = provider8;
        Provider<MessagingAppManager> appSettings1 = this.appSettingsProvider;
        Provider<Context> context2 = this.contextProvider;
        // Depends on the user controller, so it must follow provider8.
        // The SDK controllers read their bindings from this component (MessagingSdk.instance) themselves.
        Provider provider9 = new ContactControllerProvider(appSettings1, context2, provider8);
        this.contactControllerProvider = !(provider9 instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(provider9) : provider9;
        Provider provider10 = (Provider<String>) () -> module.chatBaseUrl;
        // appIdProvider yields module.chatBaseUrl.
        this.appIdProvider = !(provider10 instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(provider10) : provider10;
        Provider provider11 = (Provider<String>) () -> module.sharedAuthDomain;
        // appVersionProvider yields module.sharedAuthDomain.
        this.appVersionProvider = !(provider11 instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(provider11) : provider11;
        // A second wrapped Retrofit with the same inputs as retrofitProvider; PlaceGetApi below is
        // created from this one, not from retrofitProvider.
        Provider provider12 = (Provider<Retrofit>) () -> sdkRetrofit(module, module.okHttpClient);
        if (!(provider12 instanceof DoubleCheckProvider)) {
            provider12 = new DoubleCheckProvider<>(provider12);
        }
        this.placeRetrofitProvider = provider12;
        Provider<Retrofit> placeRetrofit = provider12;
        Provider provider13 = (Provider<PlaceGetApi>) () -> placeRetrofit.get().create(PlaceGetApi.class);
        this.placeGetApiProvider = !(provider13 instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(provider13) : provider13;
        Provider<UserController> userController = this.userControllerProvider;
        Provider<MessagingAppManager> appSettings2 = this.appSettingsProvider;
        Provider<ContactController> contactController = this.contactControllerProvider;
        Provider<TrackingManager> trackingManager1 = this.trackingManagerProvider;
        Provider<String> appId = this.appIdProvider;
        Provider<String> appVersion = this.appVersionProvider;
        Provider provider14 = (Provider<ConversationController>) ConversationController::new;
        this.conversationControllerProvider = !(provider14 instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(provider14) : provider14;
        Provider provider15 = (Provider<String>) () -> module.serviceId;
        // deviceIdProvider yields module.serviceId, which injectMessagingService stores as the
        // service's deviceId.
        this.deviceIdProvider = !(provider15 instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(provider15) : provider15;
        Provider provider16 = (Provider<Tracker>) () -> module.trackingManager;
        // Returns the same module.trackingManager object as trackingManagerProvider, typed as
        // Tracker, so the service receives that object in both its trackingManager and tracker
        // fields.
        this.messagingNotifierProvider = !(provider16 instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(provider16) : provider16;
        Provider provider17 = (Provider<CallHistoryGetApi>) () -> sdkRetrofit(module, module.okHttpClient).create(CallHistoryGetApi.class);
        // Like CRMGetApi, CallHistoryGetApi gets its own Retrofit built on module.okHttpClient.
        this.callHistoryGetApiProvider = !(provider17 instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(provider17) : provider17;
        // The call log store is built from module.context and module.moshi directly, not through
        // contextProvider.
        Provider provider18 = (Provider<JsonPreferences>) () -> new JsonPreferences(module.context, module.moshi);
        if (!(provider18 instanceof DoubleCheckProvider)) {
            provider18 = new DoubleCheckProvider<>(provider18);
        }
        this.callLogStoreProvider = provider18;
        Provider<CallHistoryGetApi> callHistoryGetApi = this.callHistoryGetApiProvider;
        Provider<ConversationController> conversationController = this.conversationControllerProvider;
        // Needs callHistoryGetApiProvider, conversationControllerProvider and the wrapped store in
        // provider18, so it must follow all three assignments.
        Provider provider19 = new CallHistoryFactory(callHistoryGetApi, conversationController, provider18);
        this.callHistoryControllerProvider = !(provider19 instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(provider19) : provider19;
        Provider<UserController> userController1 = this.userControllerProvider;
        Provider<MessagingAppManager> appSettings3 = this.appSettingsProvider;
        Provider<ContactController> contactController1 = this.contactControllerProvider;
        Provider<TrackingManager> trackingManager2 = this.trackingManagerProvider;
        Provider<String> appId1 = this.appIdProvider;
        Provider<String> appVersion1 = this.appVersionProvider;
        Provider<PlaceGetApi> placeGetApi = this.placeGetApiProvider;
        Provider<AuthSessionManager> authSessionManager = this.authSessionManagerProvider;
        Provider<ConversationController> conversationController1 = this.conversationControllerProvider;
        Provider provider20 = (Provider<ChatController>) ChatController::new;
        // ChatController, like ConversationController, is created with no constructor arguments
        // here.
        this.chatControllerProvider = !(provider20 instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(provider20) : provider20;
        Provider provider21 = (Provider<String>) () -> module.baseUrl;
        // brandProvider yields module.baseUrl.
        this.brandProvider = !(provider21 instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(provider21) : provider21;
        Provider provider22 = (Provider<String>) () -> module.deviceId;
        // languageProvider yields module.deviceId.
        this.languageProvider = !(provider22 instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(provider22) : provider22;
        Provider provider23 = (Provider<String>) () -> module.siteCode;
        // userAgentProvider yields module.siteCode.
        this.userAgentProvider = !(provider23 instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(provider23) : provider23;
    }

    /**
     * Fills a MessagingService's fields from this component. Call it only after construction,
     * because every provider field is null until then. Each call overwrites all five fields.
     */
    public void injectMessagingService(MessagingService service) {
        service.authSessionManager = authSessionManagerProvider.get();
        service.appSettings = appSettingsProvider.get();
        service.deviceId = deviceIdProvider.get();
        service.trackingManager = trackingManagerProvider.get();
        service.tracker = messagingNotifierProvider.get();
    }

    /**
     * A Retrofit for the SDK's REST APIs (relative paths) on the app's API host, with the SDK's Moshi.
     * The module's values are in MessagingSdk's argument order, as the session graph passes them
     * (EzServiceFactory): clientId, apiKey, language, country, secret, user agent, read and write clients,
     * Moshi, device id, app version, client config.
     */
    public static Retrofit sdkRetrofit(ApiModule module, OkHttpClient client) {
        // Each call builds a new Retrofit on the given client, with a Moshi converter from
        // module.moshi and an RxJava2 call adapter so service methods can return RxJava 2 types.
        // The base URL comes from AppModule.apiBaseUrl(), not from the module.
        return RetrofitBuilders.newBuilder(AppModule.apiBaseUrl(), client)
                .addConverterFactory(MoshiConverterFactory.create(module.moshi))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

}
