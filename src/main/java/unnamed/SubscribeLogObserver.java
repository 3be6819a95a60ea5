/*
 * A CompletionObserver2 whose callbacks take no action; onSubscribe only converts the disposable
 * to a string and discards the result.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

import java.util.Objects;

public class SubscribeLogObserver implements CompletionObserver2
{
	@Override
	public void onSubscribe(Disposable disposable) {
		Objects.toString(disposable);
	}

	@Override
	public void onError(Throwable e) {
	}

	@Override
	public void onComplete() {
	}
}
