/*
 * Feeds RxJava call events into a CallViewModel2 and keeps the subscription handle on the view
 * model. An event replaces the view model's stored event only when its remote call id equals the
 * view model's non-empty remote call id. After that, the call view is refreshed if one is
 * attached. Events for other calls are dropped, and completion and errors are ignored.
 */
package unnamed;

import android.text.TextUtils;

import com.obnezo.calling.model.CallDetail;
import com.obnezo.sdk.data.CallEvent;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class CallEventObserver implements Observer<CallEvent> {

    public final CallViewModel2 viewModel;

    public CallEventObserver(CallViewModel2 viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        viewModel.callEventDisposable = d;
    }

    public void onNext(@NonNull CallEvent callEvent) {
        String remoteCallId = callEvent.remoteCallId;
        CallDetail callDetail = viewModel.ongoingCallDetail;
        if (!TextUtils.isEmpty(viewModel.remoteCallId) && viewModel.remoteCallId.equals(callEvent.remoteCallId)) {
            viewModel.callEvent = callEvent;
            if (viewModel.callView != null) {
                viewModel.callView.refresh();
            }
        }
    }

    public void onComplete() {
    }

    public void onError(@NonNull Throwable e) {
    }
}
