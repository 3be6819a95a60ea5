package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

/**
 * Builds the session's ConversationActionsManager from its eight bindings, in its constructor's order.
 */
public final class ConversationActionsManagerFactory implements Provider<ConversationActionsManager> {
    public final Provider<ConversationController> conversationControllerProvider;
    public final Provider<ContactController> contactControllerProvider;
    public final Provider<PaymentController> paymentControllerProvider;
    public final Provider<MagicWordsActivator> magicWordsActivatorProvider;
    public final Provider<ConfigRepository> remoteConfigProvider;
    public final Provider<PurchaseErrorMapper> callingPlanApiProvider;
    public final Provider<UserController> userControllerProvider;
    public final Provider<ContactRepository> contactRepositoryProvider;

    public ConversationActionsManagerFactory(Provider<ConversationController> conversationControllerProvider,
            Provider<ContactController> contactControllerProvider, Provider<PaymentController> paymentControllerProvider,
            Provider<MagicWordsActivator> magicWordsActivatorProvider, Provider<ConfigRepository> remoteConfigProvider,
            Provider<PurchaseErrorMapper> callingPlanApiProvider, Provider<UserController> userControllerProvider,
            Provider<ContactRepository> contactRepositoryProvider) {
        this.conversationControllerProvider = conversationControllerProvider;
        this.contactControllerProvider = contactControllerProvider;
        this.paymentControllerProvider = paymentControllerProvider;
        this.magicWordsActivatorProvider = magicWordsActivatorProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.callingPlanApiProvider = callingPlanApiProvider;
        this.userControllerProvider = userControllerProvider;
        this.contactRepositoryProvider = contactRepositoryProvider;
    }

    @Override
    public ConversationActionsManager get() {
        return new ConversationActionsManager(conversationControllerProvider.get(), contactControllerProvider.get(),
                paymentControllerProvider.get(), magicWordsActivatorProvider.get(), remoteConfigProvider.get(),
                callingPlanApiProvider.get(), userControllerProvider.get(), contactRepositoryProvider.get());
    }
}
