/*
 * Wraps each upstream item with the time elapsed since the previous item, measured on the
 * scheduler's clock in the given unit. The first item is measured from the moment of subscription.
 * The observer records the clock in onSubscribe, and each onNext takes the difference to the
 * stored time and then stores the new time. Example in milliseconds: subscribe at 100 and receive
 * items at 130 and 180, and the deltas are 30 and 50. Completion, errors and disposal pass
 * straight through to the upstream or downstream side.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class TimeIntervalObservable<T> extends UpstreamObservable<T, TimedValue<T>> {
    public final Scheduler scheduler;
    public final TimeUnit unit;

    public TimeIntervalObservable(ObservableSource<T> source, TimeUnit unit, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
        this.unit = unit;
    }

    @Override
    public void subscribeActual(Observer<? super TimedValue<T>> observer) {
        // Each subscriber gets its own observer, so every subscription keeps its own timer.
        source.subscribe(new TimeIntervalObserver<>(observer, unit, scheduler));
    }

    public static final class TimeIntervalObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super TimedValue<T>> downstream;
        /**
         * Clock reading of the previous item, or of the subscription before the first item.
         */
        public long lastTime;
        public final Scheduler scheduler;
        public final TimeUnit unit;
        public Disposable upstream;

        public TimeIntervalObserver(Observer<? super TimedValue<T>> downstream, TimeUnit unit, Scheduler scheduler) {
            this.downstream = downstream;
            this.scheduler = scheduler;
            this.unit = unit;
        }

        /**
         * Requires onSubscribe to have run first, since upstream is null before then.
         */
        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onNext(T v) {
            Scheduler scheduler = this.scheduler;
            TimeUnit unit = this.unit;
            Objects.requireNonNull(scheduler);
            long now = scheduler.now(unit);
            long last = this.lastTime;
            // The new time is stored before emitting, so the next delta counts from this item even
            // if the downstream call is slow.
            this.lastTime = now;
            downstream.onNext(new TimedValue<>(v, now - last, this.unit));
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate accepts d only while no upstream is set, so a repeated onSubscribe cannot
            // reset the timer.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                Scheduler scheduler = this.scheduler;
                TimeUnit unit = this.unit;
                Objects.requireNonNull(scheduler);
                // Setting the start time before passing this downstream ensures the first item's
                // delta is measured from subscription.
                this.lastTime = scheduler.now(unit);
                downstream.onSubscribe(this);
            }
        }
    }
}
