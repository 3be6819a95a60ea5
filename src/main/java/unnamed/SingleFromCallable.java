/*
 * Runs a callable on subscription and delivers its result or failure to a single observer.
 */
package unnamed;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.SingleObserver;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * @param <T> the value type
 */
public final class SingleFromCallable<T> extends Single<T> {

	public final Callable<? extends T> callable;

	public SingleFromCallable(Callable<? extends T> callable) {
		this.callable = callable;
	}

	@Override
	public void subscribeActual(SingleObserver<? super T> observer) {
		Disposable d = RxUtils2.emptyDisposable();
		// onSubscribe comes before the call so the observer can dispose first and skip the work.
		observer.onSubscribe(d);
		if (d.isDisposed()) {
			return;
		}
		T value;
		try {
			// A null result becomes a NullPointerException delivered as an error; after disposal,
			// errors go to the global RxJava handler.
			value = Objects.requireNonNull(callable.call(), "The callable returned a null value");
		} catch (Throwable t) {
			Exceptions.throwIfFatal(t);
			if (!d.isDisposed()) {
				observer.onError(t);
			} else {
				RxJavaPlugins.onError(t);
			}
			return;
		}
		if (!d.isDisposed()) {
			observer.onSuccess(value);
		}
	}
}
