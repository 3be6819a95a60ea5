package unnamed;

public class MtuStatusObserver extends hk1 {
    public final MobileTopUpViewModel presenter;

    public MtuStatusObserver(MobileTopUpViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        // The cached flag changes only on success; on error the previous value is kept. Both paths
        // dispose afterwards.
        presenter.cachedMoneyAppEnabled = presenter.moneyAppService.isMoneyAppEnabled();
        DisposableUtils.dispose(b);
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "unexpected error on refreshing flutter MTU status");
        DisposableUtils.dispose(b);
    }
}
