package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.sdk.conversations.ConversationController;

import javax.inject.Provider;

/**
 * Builds a new BossShareFundsViewModel on every get call, taking each dependency fresh from its
 * own provider.
 */
public final class QtProvider implements Provider {
    public final Provider<BaseActivity> chatProvider;
    public final Provider<PaymentController> paymentProvider;
    public final Provider<ConversationController> conversationsProvider;
    public final Provider<ChatController> settingsProvider;
    public final Provider<ContactRepository> sessionProvider;
    public final Provider<MobileTopUpFlowState> trackingProvider;
    public final Provider<AdController> adProvider;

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
        // The first six dependencies are fetched in constructor-argument order before the view
        // model exists; the ad provider is read inline as the seventh argument.
        Object obj = this.chatProvider.get();
        Object obj2 = this.paymentProvider.get();
        Object obj3 = this.conversationsProvider.get();
        Object obj4 = this.settingsProvider.get();
        Object obj5 = this.sessionProvider.get();
        Object obj6 = this.trackingProvider.get();
        BossShareFundsViewModel shareFunds = new BossShareFundsViewModel((BaseActivity) obj, (PaymentController) obj2, (ConversationController) obj3, (ChatController) obj4, (ContactRepository) obj5, (MobileTopUpFlowState) obj6, this.adProvider.get());
        // fundsApi is set only after construction, so it is still null inside the
        // BossShareFundsViewModel constructor.
        shareFunds.fundsApi = this.billingProvider.get();
        return shareFunds;
    }
}
