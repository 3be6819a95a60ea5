/*
 * Dependency provider for the share-funds view model. Each get call pulls one value from each of
 * its eight providers and builds a new BossShareFundsViewModel, passing seven values through the
 * constructor. The eighth, the FlutterHost, is assigned to fundsApi afterwards, so it is still
 * null while the constructor runs. Nothing is cached between calls.
 */
package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.sdk.conversations.ConversationController;

import javax.inject.Provider;

public final class QtProvider implements Provider {
    public final Provider<BaseActivity> chatProvider;
    public final Provider<PaymentController> paymentProvider;
    public final Provider<ConversationController> conversationsProvider;
    public final Provider<ChatController> settingsProvider;
    /**
     * Despite its name, this provider supplies the ContactRepository passed as the fifth
     * constructor argument.
     */
    public final Provider<ContactRepository> sessionProvider;
    /**
     * Supplies the MobileTopUpFlowState passed as the sixth constructor argument.
     */
    public final Provider<MobileTopUpFlowState> trackingProvider;
    public final Provider<AdController> adProvider;

    /**
     * Supplies the FlutterHost assigned to fundsApi after construction.
     */
    public final Provider<FlutterHost> billingProvider;

    public QtProvider(Provider<BaseActivity> chat, Provider<PaymentController> payment, Provider<ConversationController> conversations, Provider<ChatController> settings, Provider<ContactRepository> session, Provider<MobileTopUpFlowState> tracking, Provider<AdController> ad, Provider<FlutterHost> billing) {
        this.chatProvider = chat;
        this.paymentProvider = payment;
        this.conversationsProvider = conversations;
        this.settingsProvider = settings;
        this.sessionProvider = session;
        this.trackingProvider = tracking;
        this.adProvider = ad;
        this.billingProvider = billing;
    }

    @Override
    public Object get() {
        Object activity = this.chatProvider.get();
        Object paymentController = this.paymentProvider.get();
        Object conversationController = this.conversationsProvider.get();
        Object chatController = this.settingsProvider.get();
        Object contactRepository = this.sessionProvider.get();
        Object topUpFlowState = this.trackingProvider.get();
        // The ad controller is fetched inline as the last argument, after the six values fetched
        // above, so the providers are still called in parameter order.
        BossShareFundsViewModel shareFunds = new BossShareFundsViewModel((BaseActivity) activity, (PaymentController) paymentController, (ConversationController) conversationController, (ChatController) chatController, (ContactRepository) contactRepository, (MobileTopUpFlowState) topUpFlowState, this.adProvider.get());
        shareFunds.fundsApi = this.billingProvider.get();
        return shareFunds;
    }
}
