/*
 * Takes a Poppers descriptor from a stream, tailors a copy to the fragment's content settings and
 * stores it there. It then shows it unless the fragment is paused. Completion and errors only
 * dispose the subscription.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import android.text.TextUtils;

import com.obnezo.app.poppers.sdk.data.PoppersInstanceDescriptor;
import com.obnezo.app.poppers.sdk.data.PoppersSize;
import com.obnezo.app.poppers.sdk.data.PoppersTarget;

public class PoppersDescriptorObserver extends DisposableObserverBase
{
	public final PoppersFragment presenter;

	public PoppersDescriptorObserver(final PoppersFragment presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onComplete() {
		DisposableHelper.dispose(this.disposableRef);
	}

	@Override
	public void onError(final Throwable t) {
		DisposableHelper.dispose(this.disposableRef);
	}

	@Override
	public void onNext(final Object o) {
		final PoppersInstanceDescriptor poppersInstanceDescriptor = (PoppersInstanceDescriptor)o;
		final PoppersFragment presenter = this.presenter;
		final String tag = PoppersFragment.TAG;
		// Changes go to a copy, so the emitted descriptor itself is left untouched.
		final PoppersInstanceDescriptor descriptorCopy = poppersInstanceDescriptor.copy();
		final int priority = presenter.content.priority;
		// Priority -1 keeps the descriptor's own type.
		if (priority != -1) {
			descriptorCopy.setType(priority);
		}
		if (!TextUtils.isEmpty((CharSequence)presenter.content.appName) && !descriptorCopy.url.contains("#")) {
			descriptorCopy.url = descriptorCopy.url + "#" + presenter.content.appName;
		}
		// The token is added as the query only if the URL has neither the token nor a "?". For
		// example, "p" with token "t=1" becomes "p?t=1&__viewOpenTimestamp=<now>", while "p?x=1"
		// skips the token and becomes "p?x=1&__viewOpenTimestamp=<now>". A timestamp already
		// present is not added again.
		if (!TextUtils.isEmpty((CharSequence)presenter.content.token) && !descriptorCopy.url.contains(presenter.content.token) && !descriptorCopy.url.contains("?")) {
			descriptorCopy.url = descriptorCopy.url + "?" + presenter.content.token;
			if (!descriptorCopy.url.contains("__viewOpenTimestamp=")) {
				descriptorCopy.url = descriptorCopy.url + "&__viewOpenTimestamp=" + System.currentTimeMillis();
			}
		}
		else if (!descriptorCopy.url.contains("__viewOpenTimestamp=")) {
			if (!descriptorCopy.url.contains("?")) {
				descriptorCopy.url = descriptorCopy.url + "?__viewOpenTimestamp=" + System.currentTimeMillis();
			}
			else {
				descriptorCopy.url = descriptorCopy.url + "&__viewOpenTimestamp=" + System.currentTimeMillis();
			}
		}
		// Priority 2 also carries the token as an extra on the descriptor.
		if (presenter.content.priority == 2) {
			descriptorCopy.addExtra("EXTRA_MAGIC_WORD", presenter.content.token);
		}
		descriptorCopy.conversationId = presenter.content.sessionId;
		descriptorCopy.userId = presenter.content.locale;
		descriptorCopy.target = PoppersTarget.DRAWER;
		descriptorCopy.size = PoppersSize.FULLSCREEN;
		presenter.content.descriptor = descriptorCopy;
		// While paused, the descriptor is only stored in content and nothing is shown.
		if (!presenter.paused) {
			presenter.showPoppers();
		}
	}
}
