/*
 * Synchronous Observable that builds its output by repeatedly applying a generator to
 * per-subscriber state. On subscribe it creates the initial state and hands the subscriber a
 * GeneratorEmitter as its disposable. It then loops on the subscribing thread, passing each
 * returned state into the next call, until the emitter is terminated or cancelled. However the
 * loop ends, the last state is given once to disposeState.
 */
package unnamed;

import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.concurrent.Callable;

public final class ObservableGenerate<T, S> extends Observable<T> {
    public final Callable<S> stateSupplier;
    public final BiFunction<S, ReactiveSource<T>, S> generator;
    public final Consumer<? super S> disposeState;

    public static final class GeneratorEmitter<T, S> implements ReactiveSource<T>, Disposable {
        public final Observer<? super T> downstream;
        public final BiFunction<S, ? super ReactiveSource<T>, S> generator;
        public final Consumer<? super S> disposeState;
        /**
         * Set to null once the loop ends, so the emitter no longer references the final state.
         */
        public S state;
        /**
         * Volatile because dispose may be called from another thread while the loop polls it.
         */
        public volatile boolean cancelled;
        /**
         * Set by onErrorOnce; the generation loop exits when it becomes true.
         */
        public boolean terminate;

        public GeneratorEmitter(Observer<? super T> actual, BiFunction<S, ? super ReactiveSource<T>, S> generator, Consumer<? super S> disposeState, S initialState) {
            this.downstream = actual;
            this.generator = generator;
            this.disposeState = disposeState;
            this.state = initialState;
        }

        /**
         * A throwing disposeState is not rethrown; non-fatal errors go to RxJavaPlugins.onError.
         */
        public final void releaseState(S s) {
            try {
                this.disposeState.accept(s);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }

        /**
         * Only the first error reaches downstream; any later ones go to RxJavaPlugins.onError.
         */
        public void onErrorOnce(Throwable t) {
            if (this.terminate) {
                RxJavaPlugins.onError(t);
                return;
            }
            this.terminate = true;
            this.downstream.onError(t);
        }

        @Override
        public void dispose() {
            this.cancelled = true;
        }

        @Override
        public boolean isDisposed() {
            return this.cancelled;
        }
    }

    public ObservableGenerate(Callable<S> stateSupplier, BiFunction<S, ReactiveSource<T>, S> generator, Consumer<? super S> disposeState) {
        this.stateSupplier = stateSupplier;
        this.generator = generator;
        this.disposeState = disposeState;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        S initialState;
        try {
            initialState = this.stateSupplier.call();
        } catch (Throwable th2) {
            Exceptions.throwIfFatal(th2);
            observer.onSubscribe(EmptyDisposable.INSTANCE);
            observer.onError(th2);
            return;
        }
        BiFunction<S, ReactiveSource<T>, S> f = this.generator;
        GeneratorEmitter<T, S> gen = new GeneratorEmitter<>(observer, f, this.disposeState, initialState);
        observer.onSubscribe(gen);
        S s = gen.state;
        // If the subscriber disposed inside onSubscribe, the generator is never called and the
        // initial state is released at once.
        if (!gen.cancelled) {
            do {
                if (gen.cancelled) {
                    gen.state = null;
                    gen.releaseState(s);
                    return;
                }
                try {
                    s = f.apply(s, gen);
                } catch (Throwable th) {
                    Exceptions.throwIfFatal(th);
                    gen.state = null;
                    // Marks the emitter disposed, so isDisposed reports true after the error.
                    gen.cancelled = true;
                    gen.onErrorOnce(th);
                    gen.releaseState(s);
                    return;
                }
            } while (!gen.terminate);
            gen.cancelled = true;
            gen.state = null;
            gen.releaseState(s);
            return;
        }
        gen.state = null;
        gen.releaseState(s);
    }
}
