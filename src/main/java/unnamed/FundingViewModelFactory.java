/*
 * Builds a new FundingViewModel on every get call. Four providers feed the constructor, and five
 * more fill public fields right after it returns. Each get asks every provider once, so the view
 * model reflects the providers at that moment. The result comes back as a plain Object because
 * Provider is used without a type argument.
 */
package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

public final class FundingViewModelFactory implements Provider {
  public final Provider<BaseActivity> contextProvider;

  public final Provider<UserController> userControllerProvider;

  public final Provider<AuthSessionManager> apiProvider;

  public final Provider<PaymentController> paymentControllerProvider;

  public final Provider<String> tokenProvider;

  /**
   * Supplies the same type as paymentControllerProvider. Its value is written to the
   * paymentController field after construction, so on return that field holds this provider's
   * value, whatever the constructor stored there.
   */
  public final Provider<PaymentController> paymentProvider;

  public final Provider<FlutterHost> repositoryProvider;

  public final Provider<ConfigRepository> settingsProvider;

  public final Provider<JsonPreferences> storeProvider;

  public FundingViewModelFactory(Provider<BaseActivity> contextProvider,
      Provider<UserController> userControllerProvider,
      Provider<AuthSessionManager> apiProvider,
      Provider<PaymentController> paymentControllerProvider,
      Provider<String> tokenProvider,
      Provider<PaymentController> paymentProvider,
      Provider<FlutterHost> repositoryProvider,
      Provider<ConfigRepository> settingsProvider, Provider<JsonPreferences> storeProvider) {
    this.contextProvider = contextProvider;
    this.userControllerProvider = userControllerProvider;
    this.apiProvider = apiProvider;
    this.paymentControllerProvider = paymentControllerProvider;
    this.tokenProvider = tokenProvider;
    this.paymentProvider = paymentProvider;
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public Object get() {
    // A provider that throws ends get with that exception, and any view model already built is
    // discarded.
    BaseActivity hostActivity = contextProvider.get();
    UserController userController = userControllerProvider.get();
    AuthSessionManager authSessionManager = apiProvider.get();
    PaymentController paymentController = paymentControllerProvider.get();
    FundingViewModel viewModel = new FundingViewModel(hostActivity, userController, authSessionManager, paymentController);
    // These fields are set after construction. The constructor therefore never sees `token`,
    // `payment`, `repository`, `settings` or `store` (SettingsViewModel's injected fields).
    viewModel.paymentSource = tokenProvider.get();
    viewModel.paymentController = paymentProvider.get();
    viewModel.router = repositoryProvider.get();
    viewModel.featureFlags = settingsProvider.get();
    viewModel.tracker = storeProvider.get();
    return viewModel;
  }
}
