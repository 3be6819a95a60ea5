/*
 * Reacts to each Ignore value by opening the contact or dialpad for the current call's callee and
 * logging an add_to_homescreen event, but only while the view model has a call.
 */
package unnamed;

import com.obnezo.app.calling.CallActivityViewModel;
import com.obnezo.app.payment.iap.Ignore;
import com.obnezo.common.tracking.Tracker;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class HomescreenPromptObserver implements Observer<Ignore> {
    public final CallActivityViewModel viewModel;

    public HomescreenPromptObserver(CallActivityViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Keeps the subscription on the view model in unusedSubscription.
        viewModel.unusedSubscription = d;
    }

    @Override
    public void onNext(Ignore i) {
        if (viewModel.call != null) {
            AppUtils.openContactOrDialpad(viewModel.getContext(), viewModel.call, viewModel.getCalleeNumber());
            viewModel.tracker.logEvent("add_to_homescreen", Tracker.TrackingType.OTHER);
        }
    }

    @Override
    public void onError(Throwable e) {}

    @Override
    public void onComplete() {}
}
