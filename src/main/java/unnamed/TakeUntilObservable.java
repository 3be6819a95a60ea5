/*
 * Observable operator that relays items from source while it is also subscribed to a
 * CompletableSource named other. An error from either side disposes the other side and is
 * delivered downstream. Completion reaches downstream only after both main and other have
 * completed. TakeUntilMainObserver is the downstream's Disposable and owns both subscriptions. Its
 * AtomicInteger base and errors let HalfSerializer deliver onNext and the single terminal event
 * without overlap across threads.
 */
package unnamed;

import io.reactivex.internal.util.AtomicThrowable;

import io.reactivex.CompletableObserver;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.HalfSerializer;

import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class TakeUntilObservable<T> extends UpstreamObservable<T, T> {
    public final CompletableSource other;

    public TakeUntilObservable(Observable<T> source, CompletableSource other) {
        super(source);
        this.other = other;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        TakeUntilMainObserver<T> parent = new TakeUntilMainObserver<T>(observer);
        // Downstream receives the Disposable before either source is subscribed, so it can dispose
        // before any event arrives.
        observer.onSubscribe(parent);

        source.subscribe(parent);
        other.subscribe(parent.otherObserver);
    }

    public static final class TakeUntilMainObserver<T> extends AtomicInteger
    implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;

        /**
         * Each side sets its own flag before reading the other's, so at least one of the two
         * completions sees both flags set. If both do, HalfSerializer passes only the first
         * terminal call.
         */
        public volatile boolean mainComplete;

        public volatile boolean otherComplete;

        public final AtomicReference<Disposable> mainDisposable;

        public final TakeUntilOtherObserver otherObserver;

        public final AtomicThrowable errors;

        public TakeUntilMainObserver(Observer<? super T> actual) {
            this.downstream = actual;
            this.mainDisposable = new AtomicReference<Disposable>();
            this.otherObserver = new TakeUntilOtherObserver(this);
            this.errors = new AtomicThrowable();
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(mainDisposable);
            // otherObserver is itself the AtomicReference that holds the other subscription, so it
            // can be disposed directly.
            DisposableHelper.dispose(otherObserver);
        }

        @Override
        public boolean isDisposed() {
            // Reports only the state of the main subscription.
            return DisposableHelper.isDisposed(mainDisposable.get());
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce keeps the first Disposable; a repeated onSubscribe is rejected and its
            // Disposable is disposed.
            DisposableHelper.setOnce(mainDisposable, d);
        }

        @Override
        public void onNext(T value) {
            HalfSerializer.onNext(downstream, value, this, errors);

        }

        @Override
        public void onError(Throwable e) {
            // Cancels other before the error is delivered, so no second terminal event starts from
            // that side.
            DisposableHelper.dispose(otherObserver);
            HalfSerializer.onError(downstream, e, this, errors);
        }

        @Override
        public void onComplete() {
            mainComplete = true;
            if (otherComplete) {
                HalfSerializer.onComplete(downstream, this, errors);
            }
        }

        public static final class TakeUntilOtherObserver extends AtomicReference<Disposable>
        implements CompletableObserver {

            public final TakeUntilMainObserver<?> parent;

            public TakeUntilOtherObserver(TakeUntilMainObserver<?> parent) {
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable d) {
                DisposableHelper.setOnce(this, d);
            }

            @Override
            public void onError(Throwable e) {
                DisposableHelper.dispose(parent.mainDisposable);
                HalfSerializer.onError(parent.downstream, e, parent, parent.errors);
            }

            @Override
            public void onComplete() {
                parent.otherComplete = true;
                if (parent.mainComplete) {
                    HalfSerializer.onComplete(parent.downstream, parent, parent.errors);
                }
            }
        }
    }
}
