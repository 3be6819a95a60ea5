/*
 * Turns each CallingRate it receives into display text on the owning AddressBookPresenter and
 * raises the bound property change. It stores its subscription on the presenter so the presenter
 * can cancel it, and it ignores errors and completion.
 */
package unnamed;

import com.obnezo.app.payment.common.CallingRate;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CallingRateObserver2 implements Observer {
    public final AddressBookPresenter owner;

    public CallingRateObserver2(AddressBookPresenter owner) {
        this.owner = owner;
    }

    @Override // io.reactivex.Observer
    public void onComplete() {
    }

    @Override // io.reactivex.Observer
    public void onError(Throwable e) {
    }

    @Override // io.reactivex.Observer
    public void onSubscribe(Disposable d) {
        this.owner.priceSubscription = d;
    }

    @Override // io.reactivex.Observer
    public void onNext(Object result) {
        AddressBookPresenter presenter = this.owner;
        presenter.callingRate = AppUtils.getCallRateText(presenter.context, (CallingRate) result);
        this.owner.notifyPropertyChanged(348);
    }
}
