package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayDeque;

/**
 * An Observable operator which holds back the most recent items of the source:
 * an item is emitted only once {@code bufferSize} newer items have arrived, so the
 * last {@code bufferSize} items are never emitted.
 * @param <T> the element type of the source and result
 */
public final class BufferLastOperator<T> extends UpstreamObservable<T, T> {
    public final int bufferSize;

    /**
     * Creates a BufferLastOperator instance with the supplied source and buffer size.
     * @param source the source observable object
     * @param bufferSize the buffer size to use
     */
    public BufferLastOperator(ObservableSource<T> source, int bufferSize) {
        super(source);
        this.bufferSize = bufferSize;
    }

    @Override
    public void subscribeActual(Observer<? super T> t) {
        source.subscribe(new BufferLastObserver<>(t, bufferSize));
    }

    /**
     * The observer is itself the deque of held-back items. It has no locking and relies on onNext
     * calls being serialised.
     */
    public static final class BufferLastObserver<T> extends ArrayDeque<T> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;

        public final int bufferSize;

        public Disposable upstream;

        public BufferLastObserver(Observer<? super T> actual, int bufferSize) {
            // bufferSize is only the initial capacity. The deque limit is kept by onNext.
            super(bufferSize);
            this.downstream = actual;
            this.bufferSize = bufferSize;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // Example with bufferSize 2: A and B are held, C pushes out A, and D pushes out B. C
            // and D are never emitted.
            if (bufferSize == size()) {
                downstream.onNext(poll());
            }
            offer(t);
        }

        @Override
        public void onError(Throwable e) {
            // Held items are discarded on error and also on completion.
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            // Disposing cancels upstream but leaves the held items in the deque.
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }

}
