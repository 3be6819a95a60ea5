/*
 * Subscription that, on the first positive request, sends its one stored value and then completes.
 */
package unnamed;

import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleItemSubscription<T> extends AtomicBoolean implements Subscription {
	public final T value;
	public final RxObserver<? super T> subscriber;

	public SingleItemSubscription(final T value, final RxObserver<? super T> subscriber) {
		this.value = value;
		this.subscriber = subscriber;
	}

	@Override
	public void request(final long n) {
		// Zero or negative requests are ignored and not reported.
		if (n <= 0) {
			return;
		}

		// The false-to-true swap lets only one request deliver the value, even when callers race.
		if (compareAndSet(false, true)) {
			subscriber.onNext(value);
			subscriber.onComplete();
		}
	}

	@Override
	public void cancel() {
	}
}
