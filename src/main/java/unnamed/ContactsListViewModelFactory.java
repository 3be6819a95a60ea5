/*
 * Provider that builds a new ContactsListViewModel on every get call from fifteen injected
 * providers. Six of them supply constructor arguments; eight more are resolved afterwards and
 * their values assigned to public fields of the new view model, in the manner of member injection.
 * Nothing is resolved when the factory is built, only when get runs, so each dependency is looked
 * up per view model.
 */
package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

public final class ContactsListViewModelFactory implements Provider {
  public final Provider<BaseActivity> baseActivityProvider;

  public final Provider<ContactController> contactControllerProvider;

  public final Provider<ConversationController> conversationControllerProvider;

  public final Provider<PermissionRequester> permissionRequesterProvider;

  public final Provider<UserController> userControllerProvider;

  public final Provider<ContactRepository> contactRepositoryProvider;

  public final Provider<HomeLandingFragment> homeLandingFragmentProvider;

  public final Provider<TrackingManager> trackingProvider;

  public final Provider<AdController> adControllerProvider;

  public final Provider<CallButtonViewModel> callButtonViewModelProvider;

  public final Provider<CallViewModel2> callViewModelProvider;

  public final Provider<DeepLinkHandler> deepLinkHandlerProvider;

  public final Provider<MobileTopUpViewModel> mobileTopUpViewModelProvider;

  public final Provider<PaymentController> paymentControllerProvider;

  public final Provider<RecentItemsViewModel> recentItemsViewModelProvider;

  /**
   * Only stores the providers; no get call happens here, so building the factory has no side
   * effects on the dependencies.
   */
  public ContactsListViewModelFactory(Provider<BaseActivity> baseActivityProvider,
                       Provider<ContactController> contactControllerProvider,
                       Provider<ConversationController> conversationControllerProvider, Provider<PermissionRequester> permissionRequesterProvider,
                       Provider<UserController> userControllerProvider,
                       Provider<ContactRepository> contactRepositoryProvider, Provider<HomeLandingFragment> homeLandingFragmentProvider,
                       Provider<TrackingManager> trackingProvider,
                       Provider<AdController> adControllerProvider,
                       Provider<CallButtonViewModel> callButtonViewModelProvider,
                       Provider<CallViewModel2> callViewModelProvider,
                       Provider<DeepLinkHandler> deepLinkHandlerProvider,
                       Provider<MobileTopUpViewModel> mobileTopUpViewModelProvider,
                       Provider<PaymentController> paymentControllerProvider,
                       Provider<RecentItemsViewModel> recentItemsViewModelProvider) {
    this.baseActivityProvider = baseActivityProvider;
    this.contactControllerProvider = contactControllerProvider;
    this.conversationControllerProvider = conversationControllerProvider;
    this.permissionRequesterProvider = permissionRequesterProvider;
    this.userControllerProvider = userControllerProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.homeLandingFragmentProvider = homeLandingFragmentProvider;
    this.trackingProvider = trackingProvider;
    this.adControllerProvider = adControllerProvider;
    this.callButtonViewModelProvider = callButtonViewModelProvider;
    this.callViewModelProvider = callViewModelProvider;
    this.deepLinkHandlerProvider = deepLinkHandlerProvider;
    this.mobileTopUpViewModelProvider = mobileTopUpViewModelProvider;
    this.paymentControllerProvider = paymentControllerProvider;
    this.recentItemsViewModelProvider = recentItemsViewModelProvider;
  }

  /**
   * No instance is cached, so two calls return two separate view models, though the providers may
   * hand both the same shared dependencies.
   */
  @Override
  public Object get() {
    // Constructor dependencies are resolved first and in this order, before any field dependency
    // is requested.
    BaseActivity baseActivity = baseActivityProvider.get();
    ContactController contactController = contactControllerProvider.get();
    ConversationController conversationController = conversationControllerProvider.get();
    PermissionRequester permissionRequester = permissionRequesterProvider.get();
    UserController userController = userControllerProvider.get();
    ContactRepository contactRepository = contactRepositoryProvider.get();

    ContactsListViewModel result = new ContactsListViewModel(baseActivity, contactController, conversationController, permissionRequester,
            userController,
            contactRepository
    );

    // The HomeLandingFragment is stored in the field named homeLanding.
    result.homeLanding = homeLandingFragmentProvider.get();
    // These fields are set only after the constructor has returned, so code running inside the
    // ContactsListViewModel constructor cannot rely on them; any value it put there is replaced
    // here.
    result.trackingManager = trackingProvider.get();
    result.adController = adControllerProvider.get();
    result.callButtonViewModel = callButtonViewModelProvider.get();
    result.callViewModel = callViewModelProvider.get();
    result.deepLinkHandler = deepLinkHandlerProvider.get();
    result.mobileTopUpViewModel = mobileTopUpViewModelProvider.get();
    paymentControllerProvider.get();
    result.recentItemsViewModel = recentItemsViewModelProvider.get();
    // Returned as Object because the raw Provider interface is implemented.
    return result;
  }
}
