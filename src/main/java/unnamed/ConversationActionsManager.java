package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.user.UserController;

/**
 * The session's conversation-actions binding: the controllers and repositories the actions on a
 * conversation need (contacts, payments, calling plans, magic words, remote config). Only the
 * session graph builds it and hands it out (AppComponentImpl.conversationActionsManager()); nothing
 * in the tree calls members of its own.
 */
public class ConversationActionsManager {
    public final ConversationController conversationController;
    public final ContactController contactController;
    public final PaymentController paymentController;
    public final MagicWordsActivator magicWordsActivator;
    public final ConfigRepository remoteConfig;
    public final PurchaseErrorMapper callingPlanApi;
    public final UserController userController;
    public final ContactRepository contactRepository;

    public ConversationActionsManager(ConversationController conversationController, ContactController contactController,
            PaymentController paymentController, MagicWordsActivator magicWordsActivator, ConfigRepository remoteConfig,
            PurchaseErrorMapper callingPlanApi, UserController userController, ContactRepository contactRepository) {
        this.conversationController = conversationController;
        this.contactController = contactController;
        this.paymentController = paymentController;
        this.magicWordsActivator = magicWordsActivator;
        this.remoteConfig = remoteConfig;
        this.callingPlanApi = callingPlanApi;
        this.userController = userController;
        this.contactRepository = contactRepository;
    }
}
