/*
 * Drops every item of the source until the other source emits an item or completes, then forwards
 * the rest. subscribeActual subscribes the other source first and the main source second, and both
 * feed one SerialObserver wrapped around the downstream. Both upstream disposables sit in a
 * two-slot composite, slot 0 for the main source and slot 1 for the other. A terminal event from
 * the main source, or an error from the other, disposes both slots and ends the downstream.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class ObservableSkipUntil<T, U> extends UpstreamObservable<T, T> {

    public final ObservableSource<U> other;

    public ObservableSkipUntil(ObservableSource<T> source, ObservableSource<U> other) {
        super(source);
        this.other = other;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        final SerialObserver s = new SerialObserver<>(observer);
        final ArrayCompositeDisposable frc = new ArrayCompositeDisposable(2);
        s.onSubscribe(frc);

        final MainObserver mp = new MainObserver<>(s, frc);
        // Subscribing the other source first lets it open the gate before the main source's first
        // item arrives.
        other.subscribe(new OtherObserver(frc, mp, s));

        source.subscribe(mp);
    }

    public static final class MainObserver<T> implements Observer<T> {

        public final Observer<? super T> downstream;

        public final ArrayCompositeDisposable composite;

        public Disposable upstream;

        /**
         * Set from the other source's observer, hence volatile; once emitting is latched, later
         * items skip reading it.
         */
        public volatile boolean gate;

        public boolean emitting;

        public MainObserver(Observer<? super T> downstream, ArrayCompositeDisposable composite) {
            this.downstream = downstream;
            this.composite = composite;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.composite.replace(0, d);
            }
        }

        @Override
        public void onNext(T value) {
            // Example: main emits a, then other emits, then main emits b and c. a is dropped, b
            // sets emitting and passes, and c passes directly.
            if (emitting) {
                downstream.onNext(value);
            } else {
                if (gate) {
                    emitting = true;
                    downstream.onNext(value);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            composite.dispose();
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            composite.dispose();
            downstream.onComplete();
        }

    }

    public final class OtherObserver implements Observer<U> {

        public final ArrayCompositeDisposable composite;

        public final MainObserver<T> main;

        public final SerialObserver<T> downstream;

        public Disposable upstream;

        public OtherObserver(ArrayCompositeDisposable composite, MainObserver<T> main, SerialObserver<T> downstream) {
            this.composite = composite;
            this.main = main;
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.composite.replace(1, d);
            }
        }

        @Override
        public void onNext(U value) {
            // One item is enough to open the gate, so the other source is disposed to stop further
            // items.
            this.upstream.dispose();
            this.main.gate = true;
        }

        @Override
        public void onError(Throwable e) {
            this.composite.dispose();
            this.downstream.onError(e);
        }

        @Override
        public void onComplete() {
            // Completing without any item also opens the gate, so an empty other source lets every
            // main item through.
            this.main.gate = true;
        }

    }

}
