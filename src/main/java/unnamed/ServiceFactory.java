/*
 * Provider that builds a new CallPushHandler on every get() call from fourteen injected providers.
 * Each dependency is fetched from its provider at the moment get() runs, not in the constructor.
 * So no provider is touched until a handler is requested, and whatever each provider returns on
 * that call is what the handler receives. The constructor only stores the providers.
 */
package unnamed;

import android.content.Context;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.user.UserController;
import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class ServiceFactory implements Provider {
  /**
   * Returns a fresh CallPushHandler on each call. Because the class implements the raw Provider
   * type, callers receive Object and must cast it. The arguments follow the same order as the
   * fields below.
   */
  @Override
  public Object get() {
    return new CallPushHandler(contextProvider.get(), authSessionManagerProvider.get(), moshiProvider.get(), mqttConnectionProvider.get(), deviceIdentifierStoreProvider.get(), callingControllerProvider.get(), contactControllerProvider.get(), conversationControllerProvider.get(), paymentControllerProvider.get(), trackingManagerProvider.get(), callHistoryRepositoryProvider.get(), contactRepositoryProvider.get(), flutterHostProvider.get(), userControllerProvider.get());
  }

  /**
   * Supplies the Context passed first to CallPushHandler. Like every provider field here, it is
   * read only inside get().
   */
  public final Provider<Context> contextProvider;

  public final Provider<AuthSessionManager> authSessionManagerProvider;

  public final Provider<Moshi> moshiProvider;

  public final Provider<MqttConnection> mqttConnectionProvider;

  public final Provider<DeviceIdentifierStore> deviceIdentifierStoreProvider;

  public final Provider<CallingController> callingControllerProvider;

  public final Provider<ContactController> contactControllerProvider;

  public final Provider<ConversationController> conversationControllerProvider;

  public final Provider<PaymentController> paymentControllerProvider;

  public final Provider<TrackingManager> trackingManagerProvider;

  public final Provider<CallHistoryRepository> callHistoryRepositoryProvider;

  public final Provider<ContactRepository> contactRepositoryProvider;

  public final Provider<FlutterHost> flutterHostProvider;

  public final Provider<UserController> userControllerProvider;

  /**
   * Only stores the fourteen providers. None of them is called here, so constructing the factory
   * creates none of the dependencies.
   */
  public ServiceFactory(Provider<Context> contextProvider, Provider<AuthSessionManager> authSessionManagerProvider, Provider<Moshi> moshiProvider, Provider<MqttConnection> mqttConnectionProvider, Provider<DeviceIdentifierStore> deviceIdentifierStoreProvider, Provider<CallingController> callingControllerProvider, Provider<ContactController> contactControllerProvider, Provider<ConversationController> conversationControllerProvider, Provider<PaymentController> paymentControllerProvider, Provider<TrackingManager> trackingManagerProvider, Provider<CallHistoryRepository> callHistoryRepositoryProvider, Provider<ContactRepository> contactRepositoryProvider, Provider<FlutterHost> flutterHostProvider, Provider<UserController> userControllerProvider) {
    this.contextProvider = contextProvider;
    this.authSessionManagerProvider = authSessionManagerProvider;
    this.moshiProvider = moshiProvider;
    this.mqttConnectionProvider = mqttConnectionProvider;
    this.deviceIdentifierStoreProvider = deviceIdentifierStoreProvider;
    this.callingControllerProvider = callingControllerProvider;
    this.contactControllerProvider = contactControllerProvider;
    this.conversationControllerProvider = conversationControllerProvider;
    this.paymentControllerProvider = paymentControllerProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.callHistoryRepositoryProvider = callHistoryRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.flutterHostProvider = flutterHostProvider;
    this.userControllerProvider = userControllerProvider;
  }

}
