/*
 * Builds a new AdController whenever get is called, drawing the ad API, payment controller,
 * tracking manager and JsonPreferences from four injected providers. The ad module is held next to
 * the providers and is checked for null at the moment of construction.
 */
package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.ads.AdGetApi;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;

import java.util.Objects;

import javax.inject.Provider;

public final class AdControllerFactory implements Provider {

    public final AdModule module;

    /**
     * The constructor only stores the providers, so no dependency is created until get is called.
     */
    public AdControllerFactory(final AdModule ads,
                                final Provider<AdGetApi> apiProvider,
                                final Provider<PaymentController> payments,
                                final Provider<TrackingManager> trackers,
                                final Provider<JsonPreferences> tracker) {
        module = ads;
        this.apiProvider = apiProvider;
        this.payments = payments;
        this.trackers = trackers;
        this.tracker = tracker;
    }

    public final Provider<AdGetApi> apiProvider;
    public final Provider<PaymentController> payments;
    public final Provider<TrackingManager> trackers;
    public final Provider<JsonPreferences> tracker;

    @Override
    public Object get(){
        final AdModule adsModule = module;
        AdGetApi api = apiProvider.get();
        PaymentController paymentController = payments.get();
        TrackingManager trackingManager = trackers.get();
        JsonPreferences analyticsTracker = tracker.get();
        Objects.requireNonNull(adsModule);
        return new AdController(api,
                paymentController,
                trackingManager,
                analyticsTracker);
    }
}
