/*
 * A Completable that maps each item of a Flowable to a CompletableSource, subscribes to each one,
 * and finishes once the upstream and every subscribed inner source have terminated.
 * FlatMapCompletableObserver keeps a count of active work in its own AtomicInteger value. The
 * count starts at 1 for the upstream, rises by one per mapped item and falls on each completion;
 * reaching zero ends the downstream. With a bounded maxConcurrency it requests that many items up
 * front, then one more after each completion that leaves work pending. Errors gather in an
 * AtomicThrowable and are either reported at once with everything disposed, or held until the
 * count reaches zero when delayErrors is set.
 */
package unnamed;

import io.reactivex.internal.operators.flowable.FlowableFlatMapCompletable;

import io.reactivex.internal.util.AtomicThrowable;

import io.reactivex.CompletableObserver;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import org.reactivestreams.Subscription;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class CompletableFlatMap<T> extends Completable implements FlowableSupplier<T> {

    public final Function<? super T, ? extends CompletableSource> mapper;

    public final boolean delayErrors;

    /**
     * Integer.MAX_VALUE means unbounded: everything is requested at subscription and nothing more
     * is requested per completion.
     */
    public final int maxConcurrency;

    public final Flowable<T> source;

    public static final class FlatMapCompletableObserver<T> extends AtomicInteger implements TypedSubscriber<T>, Disposable {

        public final CompletableObserver downstream;

        public final Function<? super T, ? extends CompletableSource> mapper;

        public final boolean delayErrors;

        /**
         * ExceptionHelper.terminate swaps in a terminal marker, so errors added after termination
         * are refused.
         */
        public final AtomicThrowable errors = new AtomicThrowable();

        /**
         * Holds the live inner observers so that dispose can cancel all of them at once.
         */
        public final CompositeDisposable set = new CompositeDisposable();

        public final int maxConcurrency;

        public Subscription upstream;

        /**
         * Set by dispose so that onNext stops subscribing to newly mapped sources.
         */
        public volatile boolean disposed;

        /**
         * Observes one mapped source. The AtomicReference holds that source's Disposable, which
         * setOnce accepts at most once.
         */
        public final class InnerCompletableObserver extends AtomicReference<Disposable> implements CompletableObserver, Disposable {
            public InnerCompletableObserver() {
            }

            @Override
            public void dispose() {
                DisposableHelper.dispose(this);
            }

            @Override
            public boolean isDisposed() {
                return DisposableHelper.isDisposed(get());
            }

            @Override
            public void onComplete() {
                // The inner observer leaves the set before signalling the parent, so the set keeps
                // only sources that are still running.
                FlatMapCompletableObserver.this.set.delete(this);
                FlatMapCompletableObserver.this.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                FlatMapCompletableObserver.this.set.delete(this);
                FlatMapCompletableObserver.this.onError(e);
            }

            @Override
            public void onSubscribe(Disposable d) {
                DisposableHelper.setOnce(this, d);
            }
        }

        public FlatMapCompletableObserver(CompletableObserver actual, Function<? super T, ? extends CompletableSource> mapper, boolean delayError, int maxConcurrency) {
            this.downstream = actual;
            this.mapper = mapper;
            this.delayErrors = delayError;
            this.maxConcurrency = maxConcurrency;
            // The initial 1 stands for the upstream itself, so the downstream cannot finish while
            // upstream may still emit items.
            lazySet(1);
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                // The downstream receives this observer as its Disposable before any item is
                // requested.
                this.downstream.onSubscribe(this);
                int i = this.maxConcurrency;
                if (i == Integer.MAX_VALUE) {
                    s.request(Long.MAX_VALUE);
                } else {
                    s.request((long) i);
                }
            }
        }

        @Override
        public void dispose() {
            this.disposed = true;
            this.upstream.cancel();
            this.set.dispose();
        }

        @Override
        public boolean isDisposed() {
            // Disposal is read from the inner set, which dispose also disposes.
            return this.set.isDisposed();
        }

        @Override
        public void onComplete() {
            // Upstream completion and each inner completion both come here. Example: two mapped
            // items raise the count to 3, the two inner completions take it to 2 and then 1, and
            // upstream completion takes it to 0. At zero, any delayed error is sent instead of
            // completion.
            if (decrementAndGet() == 0) {
                Throwable ex = ExceptionHelper.terminate(this.errors);
                if (ex != null) {
                    this.downstream.onError(ex);
                } else {
                    this.downstream.onComplete();
                }
            } else if (this.maxConcurrency != Integer.MAX_VALUE) {
                this.upstream.request(1);
            }
        }

        @Override
        public void onError(Throwable e) {
            // When ExceptionHelper.TERMINATED does not take the error, it goes to RxJavaPlugins.onError and never reaches downstream.
            if (ExceptionHelper.addThrowable(this.errors, e)) {
                // With delayErrors, an error counts as one finished unit, exactly like a
                // completion, and the collected errors go downstream only when the count reaches
                // zero.
                if (this.delayErrors) {
                    if (decrementAndGet() == 0) {
                        this.downstream.onError(ExceptionHelper.terminate(this.errors));
                    } else if (this.maxConcurrency != Integer.MAX_VALUE) {
                        this.upstream.request(1);
                    }
                } else {
                    // Without delayErrors, everything is disposed. getAndSet(0) lets only the
                    // first error that still finds a positive count notify the downstream; later
                    // errors see 0 and stop.
                    dispose();
                    if (getAndSet(0) > 0) {
                        this.downstream.onError(ExceptionHelper.terminate(this.errors));
                    }
                }
            } else {
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void onNext(T value) {
            CompletableSource cs;
            try {
                cs = Objects.requireNonNull(this.mapper.apply(value), "The mapper returned a null CompletableSource");
            } catch (Throwable e) {
                // A mapper failure cancels upstream and then goes through onError like any other
                // error.
                ErrorReporter.throwIfFatal(e);
                this.upstream.cancel();
                onError(e);
                return;
            }
            // The count is raised before subscribing, so an inner source that completes
            // synchronously cannot drop the count to zero too early.
            getAndIncrement();
            InnerCompletableObserver inner = new InnerCompletableObserver();
            // After disposal, the mapped source is dropped without being subscribed.
            if (!this.disposed && this.set.add(inner)) {
                cs.subscribe(inner);
            }
        }
    }

    public CompletableFlatMap(Flowable<T> source, Function<? super T, ? extends CompletableSource> mapper, boolean delayError, int maxConcurrency) {
        this.source = source;
        this.mapper = mapper;
        this.delayErrors = delayError;
        this.maxConcurrency = maxConcurrency;
    }

    @Override
    public Flowable<T> asFlowable() {
        // Returns RxJava's own Flowable form of this operator, built from the same source, mapper
        // and settings.
        return new FlowableFlatMapCompletable<>(this.source, this.mapper, this.delayErrors, this.maxConcurrency);
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        // Each subscription gets its own observer, so counts, errors and inner sets are never
        // shared between subscribers.
        this.source.subscribe(new FlatMapCompletableObserver<>(observer, this.mapper, this.delayErrors, this.maxConcurrency));
    }
}
