package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

/**
 * Each get() builds a new InviteViewModel from its seven constructor arguments.
 */
public final class InviteViewModelFactory implements Provider<InviteViewModel> {
    public final Provider<BaseActivity> activityProvider;
    public final Provider<ConversationController> conversationControllerProvider;
    public final Provider<ContactRepository> contactRepositoryProvider;
    public final Provider<UserController> userControllerProvider;
    public final Provider<PaymentController> paymentControllerProvider;
    public final Provider<TrackingManager> trackingManagerProvider;
    public final Provider<AdController> adControllerProvider;

    public InviteViewModelFactory(Provider<BaseActivity> activityProvider, Provider<ConversationController> conversationControllerProvider, Provider<ContactRepository> contactRepositoryProvider, Provider<UserController> userControllerProvider, Provider<PaymentController> paymentControllerProvider, Provider<TrackingManager> trackingManagerProvider, Provider<AdController> adControllerProvider) {
        this.activityProvider = activityProvider;
        this.conversationControllerProvider = conversationControllerProvider;
        this.contactRepositoryProvider = contactRepositoryProvider;
        this.userControllerProvider = userControllerProvider;
        this.paymentControllerProvider = paymentControllerProvider;
        this.trackingManagerProvider = trackingManagerProvider;
        this.adControllerProvider = adControllerProvider;
    }

    public static InviteViewModelFactory create(Provider<BaseActivity> activityProvider, Provider<ConversationController> conversationControllerProvider, Provider<ContactRepository> contactRepositoryProvider, Provider<UserController> userControllerProvider, Provider<PaymentController> paymentControllerProvider, Provider<TrackingManager> trackingManagerProvider, Provider<AdController> adControllerProvider) {
        return new InviteViewModelFactory(activityProvider, conversationControllerProvider, contactRepositoryProvider, userControllerProvider, paymentControllerProvider, trackingManagerProvider, adControllerProvider);
    }

    @Override
    public InviteViewModel get() {
        return new InviteViewModel(activityProvider.get(), conversationControllerProvider.get(), contactRepositoryProvider.get(),
                userControllerProvider.get(), paymentControllerProvider.get(), trackingManagerProvider.get(), adControllerProvider.get());
    }
}
