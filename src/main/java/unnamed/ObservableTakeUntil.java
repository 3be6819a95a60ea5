/*
 * Passes items through to the downstream observer until the predicate accepts one, then completes
 * and disposes the source. The accepted item is delivered before completion, so it is included in
 * the output. TakeUntilObserver sits between the source and the downstream observer and hands
 * itself down as the Disposable. Its done flag stops any further events after completion or error.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

public final class ObservableTakeUntil<T> extends UpstreamObservable<T, T>
{
    public final Predicate<? super T> predicate;
    
    public ObservableTakeUntil(ObservableSource<T> source, Predicate<? super T> predicate)
    {
        super(source);
        this.predicate = predicate;
    }
    
    @Override
    public void subscribeActual(Observer<? super T> t)
    {
        source.subscribe(new TakeUntilObserver<T>(t, predicate));
    }
    
    public static final class TakeUntilObserver<T> implements Observer<T>, Disposable
    {
        public final Observer<? super T> downstream;
        public final Predicate<? super T> predicate;
        
        public Disposable upstream;
        
        public boolean done;
        
        public TakeUntilObserver(Observer<? super T> downstream, Predicate<? super T> predicate)
        {
            this.downstream = downstream;
            this.predicate = predicate;
        }
        
        @Override
        public void onSubscribe(Disposable d)
        {
            // A second onSubscribe is rejected by validate, which disposes the extra Disposable
            // and reports the error.
            if (DisposableHelper.validate(this.upstream, d))
            {
                this.upstream = d;
                
                downstream.onSubscribe(this);
            }
        }
        
        @Override
        public void onNext(T t)
        {
            if (done)
            {
                return;
            }
            
            // Emitted before the test, so the item that satisfies the predicate still reaches
            // downstream.
            downstream.onNext(t);
            
            boolean b;
            
            try
            {
                b = predicate.test(t);
            }
            catch (Throwable ex)
            {
                // After ErrorReporter.throwIfFatal, the source is disposed and the exception goes
                // through onError, which still reaches downstream because done is false at this
                // point.
                ErrorReporter.throwIfFatal(ex);
                upstream.dispose();
                onError(ex);
                return;
            }
            
            if (b)
            {
                done = true;
                upstream.dispose();
                downstream.onComplete();
            }
        }
        
        @Override
        public void onError(Throwable t)
        {
            // Errors that arrive after completion go to the global RxJavaPlugins handler instead
            // of downstream.
            if (done)
            {
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            
            downstream.onError(t);
        }
        
        @Override
        public void onComplete()
        {
            if (done)
            {
                return;
            }
            done = true;
            
            downstream.onComplete();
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
    }
}
