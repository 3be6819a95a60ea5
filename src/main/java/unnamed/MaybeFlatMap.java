/*
 * Implements flat-map for Maybe sources. The outer observer receives the upstream value, applies
 * the mapper to get an inner MaybeSource, and subscribes an inner observer that relays its
 * success, completion or error downstream. An empty or failed upstream passes straight through.
 * The outer observer also serves as the downstream's disposable: it keeps the inner subscription
 * in its own atomic reference and the upstream in a field, so one dispose cancels both.
 */
package unnamed;

import io.reactivex.MaybeObserver;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class MaybeFlatMap<T, R> extends MaybeFromSource<T, R> {
    public final Function<? super T, ? extends MaybeSource<? extends R>> mapper;

    public MaybeFlatMap(MaybeSource<T> source, Function<? super T, ? extends MaybeSource<? extends R>> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super R> observer) {
        source.subscribe(
                new FlatMapObserver<T, R>(observer, this.mapper));
    }

    public static final class FlatMapObserver<T, R> extends AtomicReference<Disposable> implements MaybeObserver<T>, Disposable {
        public final MaybeObserver<? super R> downstream;
        public final Function<? super T, ? extends MaybeSource<? extends R>> mapper;
        public Disposable upstream;

        public FlatMapObserver(MaybeObserver<? super R> observer, Function<? super T, ? extends MaybeSource<? extends R>> mapper) {
            this.downstream = observer;
            this.mapper = mapper;
        }

        @Override
        public void dispose() {
            // Marks the inner slot disposed, so an inner source that subscribes later is disposed
            // on arrival by setOnce; the upstream is cancelled after.
            DisposableHelper.dispose(this);
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            // Disposal is read from the inner slot, which dispose marks, so this turns true once
            // the downstream cancels.
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            this.downstream.onError(e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second upstream, disposing it and reporting the duplicate, so
            // only the first is kept and the downstream is told exactly once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            MaybeSource<? extends R> ms;
            try {
                // A mapper exception or a null result becomes a downstream error instead of a
                // subscription; requireNonNull throws a NullPointerException that the catch below
                // turns into onError.
                Object r = this.mapper.apply(value);
                Objects.requireNonNull(r, "The mapper returned a null MaybeSource");
                ms = (MaybeSource) r;
            } catch (Exception ex) {
                ErrorReporter.throwIfFatal(ex);
                this.downstream.onError(ex);
                return;
            }

            // The downstream may have disposed while the mapper ran; in that case the inner source
            // is never subscribed.
            if (!isDisposed()) {
                ms.subscribe(new InnerObserver());
            }
        }

        /**
         * Relays the inner source's signals straight to the outer downstream; a Maybe delivers
         * only one of success, completion or error.
         */
        public final class InnerObserver implements MaybeObserver<R> {
            @Override
            public void onComplete() {
                FlatMapObserver.this.downstream.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                FlatMapObserver.this.downstream.onError(e);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // setOnce stores the inner subscription so dispose can reach it; if the slot is
                // already disposed, the new one is disposed at once.
                DisposableHelper.setOnce(FlatMapObserver.this, d);
            }

            @Override
            public void onSuccess(R value) {
                FlatMapObserver.this.downstream.onSuccess(value);
            }
        }
    }
}
