/*
 * Feeds the result of a list load into a CallingPlanPresenter. The disposable is kept so the load
 * can be cancelled, each emitted list replaces the items, and both success and error clear the
 * loading flag.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class ListObserver implements Observer {
    public final CallingPlanPresenter owner;

    public ListObserver(CallingPlanPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Kept on the view model, whose cancel() (the list screen paused) disposes the load.
        owner.cancelDisposable = d;
    }

    @Override
    public void onNext(Object o) {
        List result = (List) o;
        final CallingPlanPresenter viewModel = owner;
        {
            // clear then addAll replaces the contents in place rather than swapping the list
            // object; the property notification then makes bindings reread it.
            viewModel.items.clear();
            viewModel.items.addAll(result);
            viewModel.notifyPropertyChanged(423);
        }
        owner.setLoading(false);
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged, and items keep whatever they held before.
        Logger.error(e, "failed to load the list");
        owner.setLoading(false);
    }

    @Override
    public void onComplete() {

    }
}
