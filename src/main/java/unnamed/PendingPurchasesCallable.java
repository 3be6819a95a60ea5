package unnamed;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.concurrent.Callable;

/**
 * After a pass over the store's and the saved purchases: whether any of them is still pending
 * (paid later), as counted by the manager during the pass.
 */
public final class PendingPurchasesCallable implements Callable<SingleSource<Boolean>> {
    public final InAppPurchaseManager manager;

    public PendingPurchasesCallable(InAppPurchaseManager manager) {
        this.manager = manager;
    }

    @Override
    public SingleSource<Boolean> call() {
        return Single.just(manager.getPendingCount().get() > 0);
    }
}
