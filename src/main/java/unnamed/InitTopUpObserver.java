/*
 * Feeds an RxJava stream of InitTopUp into a CallingPlanPresenter: the subscription handle is kept
 * on the presenter, and each value is stored and announced to bindings; onError and onComplete do
 * nothing.
 */
package unnamed;

import com.obnezo.app.payment.common.response.InitTopUp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class InitTopUpObserver implements Observer<InitTopUp> {

    public final CallingPlanPresenter viewModel;

    public InitTopUpObserver(CallingPlanPresenter viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Kept so the presenter can dispose the subscription.
        viewModel.initTopUpDisposable = d;
    }

    @Override
    public void onNext(InitTopUp topUp) {
        viewModel.initTopUp = topUp;
        viewModel.notifyPropertyChanged(248);
        viewModel.notifyPropertyChanged(173);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
