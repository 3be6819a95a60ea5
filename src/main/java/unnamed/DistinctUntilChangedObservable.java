/*
 * Drops an item when the comparer says its key equals the key of the item just before it. The key
 * of every item, whether passed or dropped, becomes the new previous key. Example: keys A, A, B, A
 * emit the first, third and fourth items. When fused with its upstream, onNext only forwards, and
 * poll filters instead.
 */
package unnamed;

import io.reactivex.internal.observers.BasicFuseableObserver;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Function;

public final class DistinctUntilChangedObservable<T, K> extends UpstreamObservable<T, T> {
    public final Function<? super T, K> keySelector;
    public final BiPredicate<? super K, ? super K> comparer;

    public DistinctUntilChangedObservable(ObservableSource<T> observableSource, Function<? super T, K> function, BiPredicate<? super K, ? super K> biPredicate) {
        super(observableSource);
        this.keySelector = function;
        this.comparer = biPredicate;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        this.source.subscribe(new DistinctObserver<>(observer, this.keySelector, this.comparer));
    }

    public static final class DistinctObserver<T, K> extends BasicFuseableObserver<T, T> {
        public final BiPredicate<? super K, ? super K> comparer;
        public final Function<? super T, K> keySelector;
        public K keyNext;
        public boolean keyNextValid;

        public DistinctObserver(Observer<? super T> observer, Function<? super T, K> function, BiPredicate<? super K, ? super K> biPredicate) {
            super(observer);
            this.keySelector = function;
            this.comparer = biPredicate;
        }

        @Override
        public void onNext(T t) {
            if (this.done) {
                return;
            }
            // In fused mode the downstream pulls through poll, which applies the filter.
            if (this.sourceMode != 0) {
                this.downstream.onNext(t);
                return;
            }
            try {
                K apply = this.keySelector.apply(t);
                if (this.keyNextValid) {
                    boolean test = this.comparer.test(this.keyNext, apply);
                    // The key is updated even for a dropped item, so each comparison is with the
                    // immediately preceding item.
                    this.keyNext = apply;
                    if (test) {
                        return;
                    }
                } else {
                    this.keyNextValid = true;
                    this.keyNext = apply;
                }
            } catch (Throwable th) {
                // An exception from the key selector or comparer ends the stream with that error,
                // and the item is not emitted.
                fail(th);
                return;
            }
            this.downstream.onNext(t);
        }

        @Override
        public T poll() throws Exception {
            while (true) {
                // Loops past dropped items; a null from the queue means nothing is ready, and it
                // is returned as is.
                T poll = this.qd.poll();
                if (poll == null) {
                    return null;
                }
                K apply = this.keySelector.apply(poll);
                if (!this.keyNextValid) {
                    this.keyNextValid = true;
                    this.keyNext = apply;
                    return poll;
                } else if (!this.comparer.test(this.keyNext, apply)) {
                    this.keyNext = apply;
                    return poll;
                } else {
                    this.keyNext = apply;
                }
            }
        }

        @Override
        public int requestFusion(int i) {
            // Declines fusion across a thread boundary, so the key selector and comparer do not
            // run on the consumer's thread.
            return transitiveBoundaryFusion(i);
        }
    }
}
