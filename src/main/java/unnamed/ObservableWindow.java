/*
 * Splits an upstream sequence into windows, each emitted downstream as a UnicastSubject that
 * receives up to size items. subscribeActual uses the exact subscriber when size equals skip, and
 * otherwise the overlap subscriber, which opens a window every skip items. Disposing downstream
 * only stops new windows from opening. Upstream is disposed once every open window has completed
 * or been dropped by its consumer, which each subject reports through the subscriber's run method.
 */
package unnamed;

import io.reactivex.subjects.UnicastSubject;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class ObservableWindow<T> extends UpstreamObservable<T, Observable<T>> {
    public final long size;
    public final long skip;
    public final int bufferSize;

    public static final class WindowExactSubscriber<T>
            extends AtomicInteger
            implements Observer<T>, Disposable, Runnable {

        public final Observer<? super Observable<T>> downstream;

        public final long size;

        public final int bufferSize;

        public volatile boolean cancelled;

        public Disposable upstream;

        public UnicastSubject<T> window;

        /**
         * Items delivered into the current window; reset to 0 when it reaches size.
         */
        public long produced;

        public WindowExactSubscriber(Observer<? super Observable<T>> downstream, long size, int bufferSize) {
            this.downstream = downstream;
            this.size = size;
            this.bufferSize = bufferSize;
        }

        @Override
        public void onSubscribe(Disposable upstream) {
            if (DisposableHelper.validate(this.upstream, upstream)) {
                this.upstream = upstream;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {

            UnicastSubject<T> w = window;

            // A new window opens lazily on the first item after the previous one closed, and never
            // after dispose.
            if (w == null && !cancelled) {
                w = UnicastSubject.create(bufferSize, this);
                window = w;
                downstream.onNext(w);
            }

            if (w != null) {
                w.onNext(value);

                // Example with size 3: items 1 to 3 fill the first window, which completes on item
                // 3, and item 4 opens the next one.
                if (++produced >= size) {
                    produced = 0;
                    window = null;
                    w.onComplete();

                    if (cancelled) {
                        upstream.dispose();
                    }
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            UnicastSubject<T> w = window;
            // Open windows are terminated before downstream, so their consumers see the error
            // first.
            if (w != null) {
                window = null;
                w.onError(t);
            }

            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            UnicastSubject<T> w = window;
            if (w != null) {
                window = null;
                w.onComplete();
            }
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            cancelled = true;
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        @Override
        public void run() {
            // Called when the window subject terminates or its consumer disposes; upstream stops
            // only if downstream has also disposed.
            if (cancelled) {
                upstream.dispose();
            }
        }
    }

    public static final class WindowOverlapSubscriber<T>
            extends AtomicBoolean
            implements Observer<T>, Disposable, Runnable {

        public final Observer<? super Observable<T>> downstream;

        public final long size;

        public final long skip;

        public final int bufferSize;

        /**
         * Counts open windows: it is incremented when a window is created and decremented by run
         * when one terminates.
         */
        public final AtomicInteger wip = new AtomicInteger();

        public volatile boolean cancelled;

        public Disposable upstream;

        public final ArrayDeque<UnicastSubject<T>> windows;

        /**
         * Total number of items seen; a window opens whenever it is a multiple of skip.
         */
        public long index;

        /**
         * Items delivered into the oldest open window; it goes negative when skip exceeds size.
         */
        public long produced;

        public WindowOverlapSubscriber(Observer<? super Observable<T>> downstream, long size, long skip, int bufferSize) {
            this.downstream = downstream;
            this.size = size;
            this.skip = skip;
            this.bufferSize = bufferSize;
            this.windows = new ArrayDeque<UnicastSubject<T>>();
        }

        @Override
        public void onSubscribe(Disposable upstream) {
            if (DisposableHelper.validate(this.upstream, upstream)) {
                this.upstream = upstream;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {

            ArrayDeque<UnicastSubject<T>> ws = windows;

            long i = index;
            if (i % skip == 0 && !cancelled) {
                wip.getAndIncrement();
                UnicastSubject<T> w = UnicastSubject.create(bufferSize, this);
                ws.offer(w);
                downstream.onNext(w);
            }

            long c = produced + 1;

            for (UnicastSubject<T> w : ws) {
                w.onNext(value);
            }

            // With size 3 and skip 1, items 0, 1 and 2 each open a window; item 2 fills the first
            // window, which is polled and completed holding items 0 to 2, and produced drops back
            // to 2, so the next item closes the following window.
            if (c >= size) {
                ws.poll().onComplete();
                // After dispose has stopped new windows from opening, closing the last open window
                // is the point at which upstream is released.
                if (ws.isEmpty() && cancelled) {
                    upstream.dispose();
                    return;
                }
                // With size 2 and skip 3, produced becomes -1 here, so item 2 joins no window and
                // is dropped before item 3 opens another.
                produced = c - skip;
            } else {
                produced = c;
            }

            index = i + 1;
        }

        @Override
        public void onError(Throwable t) {
            ArrayDeque<UnicastSubject<T>> ws = windows;
            while (!ws.isEmpty()) {
                ws.poll().onError(t);
            }
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            ArrayDeque<UnicastSubject<T>> ws = windows;
            while (!ws.isEmpty()) {
                ws.poll().onComplete();
            }
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            cancelled = true;
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        @Override
        public void run() {
            // Only the window whose termination brings the open count to zero can release
            // upstream.
            if (wip.decrementAndGet() == 0) {
                if (cancelled) {
                    upstream.dispose();
                }
            }
        }
    }

    public ObservableWindow(ObservableSource<T> source, long size, long skip, int bufferSize) {
        super(source);
        this.size = size;
        this.skip = skip;
        this.bufferSize = bufferSize;
    }

    @Override
    public void subscribeActual(Observer<? super Observable<T>> t) {
        if (size == skip) {
            source.subscribe(new WindowExactSubscriber<T>(t, size, bufferSize));
        } else {
            source.subscribe(new WindowOverlapSubscriber<T>(t, size, skip, bufferSize));
        }
    }
}
