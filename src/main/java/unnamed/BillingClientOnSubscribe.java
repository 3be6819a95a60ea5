package unnamed;

import com.android.billingclient.api.BillingClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Opens a connection to the store's billing service for the purchase manager: the client reports
 * purchases to the manager, and the setup outcome (the ready client, or an InAppException) goes to
 * the subscriber through BillingSetupListener.
 */
public final class BillingClientOnSubscribe implements ObservableOnSubscribe<BillingClient> {
    public final InAppPurchaseManager manager;

    public BillingClientOnSubscribe(InAppPurchaseManager manager) {
        this.manager = manager;
    }

    @Override
    public void subscribe(ObservableEmitter<BillingClient> emitter) {
        BillingClient client = BillingClient.newBuilder(manager.appContext)
                .setListener(manager)
                .enablePendingPurchases()
                .build();
        client.startConnection(new InAppPurchaseManager.BillingSetupListener(manager, emitter, client));
    }
}
