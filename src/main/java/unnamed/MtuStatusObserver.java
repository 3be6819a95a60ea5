/*
 * Completion observer that refreshes a view model's cached money-app flag from the money-app
 * service when the work completes. On error it logs instead. It disposes its upstream either way.
 */
package unnamed;

public class MtuStatusObserver extends DisposableCompletionObserver {
    public final MobileTopUpViewModel presenter;

    public MtuStatusObserver(MobileTopUpViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        presenter.cachedMoneyAppEnabled = presenter.moneyAppService.isFlutterEnabled();
        io.reactivex.internal.disposables.DisposableHelper.dispose(upstream);
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "unexpected error on refreshing flutter MTU status");
        io.reactivex.internal.disposables.DisposableHelper.dispose(upstream);
    }
}
