/*
 * Observer that stores its subscription's Disposable in the owner's contactsDisposable. For every
 * emitted value it calls notifyPropertyChanged(335) on the owner, whatever the value is.
 * Completion and errors are ignored.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ViewModelObserver implements Observer<Boolean> {
    public final CallingPlanDetailsViewModel owner;

    public ViewModelObserver(final CallingPlanDetailsViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(final Throwable t) {
    }

    @Override
    public void onNext(final Boolean b) {
        this.owner.notifyPropertyChanged(335);
    }

    @Override
    public void onSubscribe(final Disposable disposable) {
        this.owner.contactsDisposable = disposable;
    }
}
