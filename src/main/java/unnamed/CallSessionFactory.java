/*
 * Provider that builds a new RecentItemsViewModel on every get call from the host activity, then
 * sets its call-history repository, payment controller and flag holder. Nothing is cached here, so
 * callers who need one shared instance must wrap this provider.
 */
package unnamed;

import com.obnezo.app.payment.PaymentController;

import javax.inject.Provider;

public final class CallSessionFactory implements Provider {

    public final Provider<BaseActivity> hostActivityProvider;
    public final Provider<CallHistoryRepository> callHistoryRepositoryProvider;
    public final Provider<PaymentController> paymentControllerProvider;
    public final Provider<FlagHolder2> flagHolderProvider;

    public CallSessionFactory(Provider<BaseActivity> hostActivityProvider,
            Provider<CallHistoryRepository> callHistoryRepositoryProvider,
            Provider<PaymentController> paymentControllerProvider, Provider<FlagHolder2> flagHolderProvider) {
        this.hostActivityProvider = hostActivityProvider;
        this.callHistoryRepositoryProvider = callHistoryRepositoryProvider;
        this.paymentControllerProvider = paymentControllerProvider;
        this.flagHolderProvider = flagHolderProvider;
    }

    @Override
    public Object get() {
        // The host activity goes in through the constructor; the other three values are set as
        // fields right after construction.
        RecentItemsViewModel _instance = new RecentItemsViewModel(this.hostActivityProvider.get());
        _instance.recentRepository = this.callHistoryRepositoryProvider.get();
        _instance.paymentController = this.paymentControllerProvider.get();
        // The field named userRepository receives the FlagHolder2 value.
        _instance.userRepository = this.flagHolderProvider.get();
        return _instance;
    }
}
