/*
 * Injection provider that builds a new CallViewModel2 on every get call. Each get calls all twelve
 * providers once, in constructor order, and passes the results positionally to the CallViewModel2
 * constructor. Nothing is cached here, so two get calls yield two view models, and each
 * dependency's own provider decides whether its value is shared between them.
 */
package unnamed;

import android.content.Context;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.user.UserController;
import com.obnezo.common.tracking.TrackingManager;

import javax.inject.Provider;

/**
 * Implements the raw Provider type, so get returns Object and callers must cast.
 */
public final class ServiceBundleProvider implements Provider {
    /**
     * The field names do not follow the types they supply. For example, settingsProvider yields a
     * CallingController and cacheProvider yields an JsonPreferences. Rely on the generic type,
     * not the name.
     */
    public final Provider<Context> contextProvider;
    public final Provider<CallingController> settingsProvider;
    public final Provider<ConversationController> conversationsProvider;
    public final Provider<UserController> userControllerProvider;
    public final Provider<PaymentController> paymentControllerProvider;
    /**
     * sessionProvider supplies the rate calculator.
     */
    public final Provider<CallingRateCalculator> sessionProvider;
    public final Provider<ContactController> contactControllerProvider;
    /**
     * accountProvider supplies the proximity sensor helper.
     */
    public final Provider<ProximitySensorHelper> accountProvider;
    public final Provider<JsonPreferences> cacheProvider;
    /**
     * trackingProvider supplies the call push handler, while trackerProvider supplies the
     * TrackingManager.
     */
    public final Provider<CallPushHandler> trackingProvider;
    public final Provider<TrackingManager> trackerProvider;
    /**
     * The String provider's value is passed last and is called clientId inside get.
     */
    public final Provider<String> apiKeyProvider;

    public ServiceBundleProvider(Provider<Context> contextProvider, Provider<CallingController> settingsProvider,
                                 Provider<ConversationController> conversationsProvider,
                                 Provider<UserController> userControllerProvider, Provider<PaymentController> paymentControllerProvider,
                                 Provider<CallingRateCalculator> sessionProvider,
                                 Provider<ContactController> contactControllerProvider,
                                 Provider<ProximitySensorHelper> accountProvider, Provider<JsonPreferences> cacheProvider, Provider<CallPushHandler> trackingProvider,
                                 Provider<TrackingManager> trackerProvider, Provider<String> apiKeyProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.conversationsProvider = conversationsProvider;
        this.userControllerProvider = userControllerProvider;
        this.paymentControllerProvider = paymentControllerProvider;
        this.sessionProvider = sessionProvider;
        this.contactControllerProvider = contactControllerProvider;
        this.accountProvider = accountProvider;
        this.cacheProvider = cacheProvider;
        this.trackingProvider = trackingProvider;
        this.trackerProvider = trackerProvider;
        this.apiKeyProvider = apiKeyProvider;
    }

    @Override
    public Object get() {
        // The providers are called in the same order as the constructor parameters, which only
        // matters if a provider has side effects or depends on another.
        Context context = this.contextProvider.get();
        CallingController sessionHolder = this.settingsProvider.get();
        ConversationController conversationController = this.conversationsProvider.get();
        UserController userController = this.userControllerProvider.get();
        PaymentController paymentController = this.paymentControllerProvider.get();
        CallingRateCalculator rateCalculator = this.sessionProvider.get();
        ContactController contactController = this.contactControllerProvider.get();
        ProximitySensorHelper sensorHelper = this.accountProvider.get();
        // Here the JsonPreferences from cacheProvider is held under the name analyticsTracker and
        // goes in the ninth constructor position.
        JsonPreferences analyticsTracker = this.cacheProvider.get();
        CallPushHandler pushHandler = this.trackingProvider.get();
        TrackingManager trackingManager = this.trackerProvider.get();
        String clientId = this.apiKeyProvider.get();
        CallViewModel2 viewModel = new CallViewModel2(context, sessionHolder, conversationController, userController, paymentController,
                rateCalculator, contactController, sensorHelper, analyticsTracker, pushHandler, trackingManager, clientId);
        // A fresh instance is returned each time, so no state is shared between view models
        // through this provider.
        return viewModel;
    }
}
