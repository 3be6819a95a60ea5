/*
 * Assembles the providers of a calling library's object graph from a CallingSdkModule, one field
 * per dependency. Each factory is created, then checked and if needed wrapped in
 * DoubleCheckProvider before it is stored. CallLogFactory, BluetoothAudioRouterFactory and
 * AccountPresenterProvider receive other provider fields themselves, so those fields must be
 * assigned earlier in the constructor. Moving an assignment below its user would hand that factory
 * a null provider. Field names do not always match the types they hold, so go by the declared
 * type.
 */
package unnamed;

import android.content.Context;

import com.obnezo.calling.internal.CallingApi;
import com.obnezo.calling.model.DetailedCallLog;
import com.obnezo.calling.model.DetailedCallLog_Factory;
import com.obnezo.common.tracking.TrackingManager;
import com.squareup.moshi.Moshi;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class CallingComponent implements CallingLibraryComponent {
  public Provider<Context> contextProvider;

  public Provider<CallingControllerExternalParams> provideParamsProvider;

  public Provider<CallingApi> provideCallingApiProvider;

  public Provider<TrackingManager> provideTrackingManagerProvider;

  public Provider<DetailedCallLog> detailedCallLogProvider;

  public Provider<String> provideCallingBaseUrlProvider;

  public Provider<Moshi> moshiProvider;

  /**
   * Provides the CallingController built by CallLogFactory from the context, params, calling API,
   * tracking manager and call-log providers.
   */
  public Provider<CallingController> repositoryProvider;

  public Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Holds an AlertPlayer provider despite the session name.
   */
  public Provider<AlertPlayer> provideSessionProvider;

  /**
   * Holds the BluetoothAudioRouter provider, which is built from contextProvider.
   */
  public Provider<BluetoothAudioRouter> notificationHandlerProvider;

  public Provider<Scheduler> provideSingleThreadExecutorProvider;

  /**
   * Holds the AuthSessionManager provider, produced by NonNullProvider and fed to
   * AccountPresenterProvider.
   */
  public Provider<AuthSessionManager> provideSharedPreferencesProvider;

  public Provider<String> provideMessagingBaseUrlProvider;

  /**
   * Holds the DeviceIdentifierStore provider, another input of AccountPresenterProvider.
   */
  public Provider<DeviceIdentifierStore> providesResourcesProvider;

  /**
   * Holds the NetworkConnectivityMonitor provider, the last input of AccountPresenterProvider.
   */
  public Provider<NetworkConnectivityMonitor> provideDBProvider;

  /**
   * Holds the MqttConnection provider built by AccountPresenterProvider.
   */
  public Provider<MqttConnection> provideAccountPresenterProvider;

  public Provider<String> provideTokenProvider;

  public CallingComponent(CallingSdkModule appModule, SampleDataWriter callingLibraryModule) {

    // Each factory is wrapped in a caching provider unless it already is one.
    Provider contextFactory = new AppContextProvider(appModule);
    // Assigned first because both CallLogFactory and BluetoothAudioRouterFactory take this field.
    this.contextProvider =
        !(contextFactory instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(contextFactory) : contextFactory;

    Provider paramsFactory = new ModuleProvidesFactory(appModule);
    this.provideParamsProvider =
        !(paramsFactory instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(paramsFactory) : paramsFactory;

    Provider callingApiFactory = new CallingApiProvider(appModule);
    this.provideCallingApiProvider =
        !(callingApiFactory instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(callingApiFactory) : callingApiFactory;

    Provider trackingManagerFactory = new TrackingManagerProvider(appModule);
    this.provideTrackingManagerProvider =
        !(trackingManagerFactory instanceof DoubleCheckProvider)
            ? new DoubleCheckProvider<>(trackingManagerFactory)
            : trackingManagerFactory;

    // Built from the generated DetailedCallLog factory through DoubleCheckProvider.wrap instead of
    // the inline instanceof check used for the other fields.
    this.detailedCallLogProvider =
        DoubleCheckProvider.wrap(DetailedCallLog_Factory.create());

    // Both this and the messaging base URL are Provider<String>, so swapping the two fields would
    // still compile; only the factory class tells them apart.
    Provider callingBaseUrlFactory = new ModuleStringProvider(appModule);
    this.provideCallingBaseUrlProvider =
        !(callingBaseUrlFactory instanceof DoubleCheckProvider)
            ? new DoubleCheckProvider<>(callingBaseUrlFactory)
            : callingBaseUrlFactory;

    Provider moshiFactory = new MoshiProvider(appModule);
    this.moshiProvider =
        !(moshiFactory instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(moshiFactory) : moshiFactory;

    // Must stay after the five assignments it reads, since each argument is the stored field and
    // may already be wrapped.
    Provider repositoryFactory =
        new CallLogFactory(
            contextProvider,
            provideParamsProvider,
            provideCallingApiProvider,
            provideTrackingManagerProvider,
            detailedCallLogProvider);
    this.repositoryProvider =
        !(repositoryFactory instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(repositoryFactory) : repositoryFactory;

    Provider okHttpClientFactory = new CallingOkHttpClientProvider(appModule);
    this.okHttpClientProvider =
        !(okHttpClientFactory instanceof DoubleCheckProvider)
            ? new DoubleCheckProvider<>(okHttpClientFactory)
            : okHttpClientFactory;

    Provider sessionFactory = new AlertPlayerProvider(appModule);
    this.provideSessionProvider =
        !(sessionFactory instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(sessionFactory) : sessionFactory;

    // Depends on contextProvider, which is assigned at the top.
    Provider notificationHandlerFactory = new BluetoothAudioRouterFactory(contextProvider);
    this.notificationHandlerProvider =
        !(notificationHandlerFactory instanceof DoubleCheckProvider)
            ? new DoubleCheckProvider<>(notificationHandlerFactory)
            : notificationHandlerFactory;

    Provider singleThreadExecutorFactory = new SingleThreadExecutorProvider(appModule);
    this.provideSingleThreadExecutorProvider =
        !(singleThreadExecutorFactory instanceof DoubleCheckProvider)
            ? new DoubleCheckProvider<>(singleThreadExecutorFactory)
            : singleThreadExecutorFactory;

    Provider sharedPreferencesFactory = new NonNullProvider(appModule);
    this.provideSharedPreferencesProvider =
        !(sharedPreferencesFactory instanceof DoubleCheckProvider)
            ? new DoubleCheckProvider<>(sharedPreferencesFactory)
            : sharedPreferencesFactory;

    Provider messagingBaseUrlFactory = new ModuleStringProvider2(appModule);
    this.provideMessagingBaseUrlProvider =
        !(messagingBaseUrlFactory instanceof DoubleCheckProvider)
            ? new DoubleCheckProvider<>(messagingBaseUrlFactory)
            : messagingBaseUrlFactory;

    Provider resourcesFactory = new DeviceIdentifierStoreProvider(appModule);
    this.providesResourcesProvider =
        !(resourcesFactory instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(resourcesFactory) : resourcesFactory;

    Provider dbFactory = new ModuleProviderFactory(appModule);
    this.provideDBProvider =
        !(dbFactory instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(dbFactory) : dbFactory;

    // Reads the four providers assigned just above, so this block must follow them.
    Provider accountPresenterFactory =
        new AccountPresenterProvider(
            appModule,
            provideSharedPreferencesProvider,
            provideMessagingBaseUrlProvider,
            providesResourcesProvider,
            this.provideDBProvider);
    this.provideAccountPresenterProvider =
        !(accountPresenterFactory instanceof DoubleCheckProvider)
            ? new DoubleCheckProvider<>(accountPresenterFactory)
            : accountPresenterFactory;

    // The token string comes from NonNullStringProvider2, a source separate from the two base URL
    // strings.
    Provider tokenFactory = new NonNullStringProvider2(appModule);
    this.provideTokenProvider =
        !(tokenFactory instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(tokenFactory) : tokenFactory;
  }
}
