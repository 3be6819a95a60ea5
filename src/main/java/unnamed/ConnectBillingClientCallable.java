package unnamed;

import java.util.concurrent.Callable;

/**
 * Starts a purchase pass of the manager: waits while another pass holds the billing connection,
 * then marks one as in progress. The manager's cleanup action ends the pass and wakes the waiters.
 */
public final class ConnectBillingClientCallable implements Callable<Object> {
    public final InAppPurchaseManager manager;
    public final int kind;

    public ConnectBillingClientCallable(InAppPurchaseManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public Object call() throws InterruptedException {
        Object lock = manager.getLock();
        synchronized (lock) {
            while (manager.getPurchaseInProgress()) {
                lock.wait();
            }
            manager.setPurchaseInProgress(true);
        }
        return Boolean.TRUE;
    }
}
