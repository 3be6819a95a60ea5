package unnamed;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.concurrent.Callable;

/**
 * Reads the in-app products when subscribed: the product tiers the server offers, completed with
 * the store's details of each product (ProductIdsMapper).
 */
public final class SessionProductsCallable implements Callable<SingleSource<InAppProducts>> {
    public final InAppPurchaseManager manager;
    public final int kind;

    public SessionProductsCallable(InAppPurchaseManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public SingleSource<InAppProducts> call() {
        ProductIdsMapper mapper = new ProductIdsMapper(manager);
        return manager.purchaseApi.getInAppProducts()
                .flatMap(response -> (SingleSource<InAppProducts>) mapper.invoke(response));
    }
}
