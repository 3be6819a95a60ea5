/*
 * Emits only the element at a zero-based position of the upstream sequence, then disposes upstream
 * and completes. If upstream completes first, it emits the default value and completes. When there
 * is no default and throwIfEmpty is set, it signals NoSuchElementException instead, and otherwise
 * it completes empty. Each subscription gets its own ElementAtObserver, which holds the running
 * count and done flag, sits between upstream and downstream, and also serves as the downstream's
 * Disposable.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.NoSuchElementException;

public final class ElementAtObservable<T> extends UpstreamObservable<T, T>
{
    public final long index;
    public final T defaultValue;
    public final boolean throwIfEmpty;

    public ElementAtObservable( ObservableSource<T> source,  long index,  T defaultValue,  boolean throwIfEmpty)
    {
        super(source);
        this.index = index;
        this.defaultValue = defaultValue;
        this.throwIfEmpty = throwIfEmpty;
    }

    @Override
    public void subscribeActual( Observer<? super T> observer)
    {
        // A fresh observer per subscriber keeps counts and termination independent across
        // subscriptions.
        source.subscribe(new ElementAtObserver<T>(observer, index, defaultValue, throwIfEmpty));
    }

    public static final class ElementAtObserver<T> implements Observer<T>, Disposable
    {
        public final Observer<? super T> downstream;
        public final long targetIndex;
        public final T defaultValue;
        public final boolean throwIfEmpty;

        public Disposable upstream;
        /**
         * Number of elements passed over so far, compared with targetIndex before it is
         * incremented.
         */
        public long count;

        /**
         * Set once a terminal outcome has been sent, after which further values are ignored and
         * errors rerouted.
         */
        public boolean done;

        public ElementAtObserver( Observer<? super T> actual,  long index,  T defaultValue,  boolean throwIfEmpty)
        {
            this.downstream = actual;
            this.targetIndex = index;
            this.defaultValue = defaultValue;
            this.throwIfEmpty = throwIfEmpty;
        }

        @Override
        public void dispose()
        {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed()
        {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe( Disposable d)
        {
            // validate accepts d only when no upstream was set before, so only the first
            // Disposable is kept.
            if (DisposableHelper.validate(upstream, d))
            {
                upstream = d;

                // Passing this means a downstream dispose reaches upstream through dispose().
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext( T value)
        {
            if (done)
            {
                return;
            }

            long c = count;
            // With targetIndex 2 and elements a, b, c: a and b raise count to 1 and 2, then c
            // matches and is emitted.
            if (c == targetIndex)
            {
                done = true;
                // Upstream is disposed before emitting so it stops producing, and done drops any
                // values still arriving.
                upstream.dispose();
                downstream.onNext(value);
                downstream.onComplete();
            }
            else
            {
                count = c + 1;
            }
        }

        @Override
        public void onError( Throwable e)
        {
            if (done)
            {
                // An error after termination goes to the global RxJava error handler, because
                // downstream has already received a terminal signal.
                RxJavaPlugins.onError(e);
                return;
            }
            done = true;
            downstream.onError(e);
        }

        @Override
        public void onComplete()
        {
            if (!done)
            {
                done = true;

                T v = defaultValue;
                // A null default with throwIfEmpty false completes without emitting anything.
                if (v == null && throwIfEmpty)
                {
                    downstream.onError(new NoSuchElementException());
                }
                else
                {
                    if (v != null)
                    {
                        downstream.onNext(v);
                    }
                    downstream.onComplete();
                }
            }
        }
    }
}
