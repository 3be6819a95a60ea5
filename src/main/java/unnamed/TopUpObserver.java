/*
 * Observer that copies each emitted InitTopUp into the view model's topUpInfo and stores the
 * subscription's disposable in subscriptionDisposable. Errors and completion are ignored, so a
 * failure leaves topUpInfo as it was.
 */
package unnamed;

import com.obnezo.app.payment.common.response.InitTopUp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class TopUpObserver implements Observer {
    public final CallViewModel2 viewModel;

    @Override
    public void onError(Throwable e) {}

    @Override
    public void onComplete() {}

    public TopUpObserver(CallViewModel2 viewModel) {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public void onNext(Object o) {
        InitTopUp initTopUp = (InitTopUp) o;
        viewModel.topUpInfo = initTopUp;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        viewModel.subscriptionDisposable = disposable;
    }
}
