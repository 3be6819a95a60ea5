/*
 * Stores each user emitted by the user stream on the call view model and shows it when a call view
 * is attached; errors are only logged.
 */
package unnamed;

import com.obnezo.sdk.data.User;

public class CallUserObserver extends DisposableObserverBase {

	public final CallViewModel2 owner;

	public CallUserObserver(CallViewModel2 viewModel) {
		owner = viewModel;
	}

	@Override
	public void onError(Throwable error) {
		Logger.error(error, "Error in getAndObserveUser");
	}

	@Override
	public void onComplete() {
		// Completion drops the stored subscription handle.
		owner.userDisposable = null;
	}

	@Override
	public void onNext(Object o) {
		User user = (User) o;
		owner.user = user;
		if (owner.callView != null) {
			owner.callView.showUser(user);
		}
	}
}
