/*
 * Receives lists of call priorities from an RxJava stream and copies each changed list into
 * CallPriorityViewModel, whose disposable field keeps this subscription.
 */
package unnamed;

import com.obnezo.app.home.settings.call.CallPriority;
import com.obnezo.app.home.settings.call.CallPriorityViewModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * The type Call priority observer.
 */
public class CallPriorityObserver implements Observer<List<CallPriority>> {
    public final CallPriorityViewModel viewModel;

    /**
     * Instantiates a new Call priority observer.
     *
     * @param viewModel the view model
     */
    public CallPriorityObserver(CallPriorityViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // The Disposable is stored on the view model so the subscription can be disposed from
        // there; a second subscription overwrites the first handle.
        viewModel.disposable = disposable;
    }

    @Override
    public void onNext(List<CallPriority> callPriorities) {
        List<CallPriority> preVal = viewModel.priorities;
        // A null previous list always counts as a change; otherwise List.equals compares element
        // by element, so an equal list emitted again sends no notification.
        if (preVal == null || !preVal.equals(callPriorities)) {
            viewModel.priorities = callPriorities;
            viewModel.notifyPropertyChanged(94);
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

}
