/*
 * Builds a BlockedContactsViewModel from eleven injected providers, one per dependency. The first
 * four providers feed the constructor. The other seven are read on each get call and assigned to
 * public fields of the new instance after it is constructed. Every get call asks every provider
 * afresh and returns a new view model, so any sharing of dependencies between view models depends
 * on the providers themselves.
 */
package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

public final class BlockedContactsViewModel_Factory implements Provider {
  public final Provider<BaseActivity> storeProvider;

  public final Provider<UserController> userControllerProvider;

  public final Provider<AuthSessionManager> contextProvider;

  public final Provider<ConversationController> conversationsProvider;

  public final Provider<String> userIdProvider;

  public final Provider<PaymentController> paymentControllerProvider;

  public final Provider<FlutterHost> networkProvider;

  public final Provider<ConfigRepository> settingsProvider;

  public final Provider<JsonPreferences> analyticsProvider;

  public final Provider<CallButtonViewModel> callerProvider;

  public final Provider<CallViewModel2> vmProvider;

  public BlockedContactsViewModel_Factory(Provider<BaseActivity> storeProvider,
      Provider<UserController> userControllerProvider,
      Provider<AuthSessionManager> contextProvider,
      Provider<ConversationController> conversationsProvider, Provider<String> userIdProvider,
      Provider<PaymentController> paymentControllerProvider,
      Provider<FlutterHost> networkProvider, Provider<ConfigRepository> settingsProvider,
      Provider<JsonPreferences> analyticsProvider, Provider<CallButtonViewModel> callerProvider,
      Provider<CallViewModel2> vmProvider) {
    this.storeProvider = storeProvider;
    this.userControllerProvider = userControllerProvider;
    this.contextProvider = contextProvider;
    this.conversationsProvider = conversationsProvider;
    this.userIdProvider = userIdProvider;
    this.paymentControllerProvider = paymentControllerProvider;
    this.networkProvider = networkProvider;
    this.settingsProvider = settingsProvider;
    this.analyticsProvider = analyticsProvider;
    this.callerProvider = callerProvider;
    this.vmProvider = vmProvider;
  }

  @Override
  public Object get() {
    // Constructor arguments are supplied first and field injection follows. Values this factory
    // assigns to fields are therefore not yet in place while the BlockedContactsViewModel
    // constructor runs.
    BlockedContactsViewModel instance = new BlockedContactsViewModel(storeProvider.get(), userControllerProvider.get(), contextProvider.get(), conversationsProvider.get());
    // Each field is filled from the provider on its line, which is not always the one its name
    // suggests. For example, the String from userIdProvider becomes paymentSource and the
    // FlutterHost from networkProvider becomes router.
    instance.paymentSource = userIdProvider.get();
    instance.paymentController = paymentControllerProvider.get();
    instance.router = networkProvider.get();
    instance.featureFlags = settingsProvider.get();
    instance.tracker = analyticsProvider.get();
    instance.contactRepository = callerProvider.get();
    instance.contactStore = vmProvider.get();
    return instance;
  }
}
