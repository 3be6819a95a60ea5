/*
 * An RxJava Observable that is also an Observer; serialized wraps it in SerializedObserver unless
 * it already is one, so repeated calls don't stack wrappers.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;

public abstract class Observable2<T> extends Observable<T> implements Observer<T> {
	public abstract boolean hasObservers();
	public abstract boolean isTerminated();
	public final Observable2<T> serialized() {
		if (this instanceof SerializedObserver) {
			return this;
		} else {
			return new SerializedObserver<>(this);
		}
	}
}
