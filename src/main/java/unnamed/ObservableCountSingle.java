/*
 * A Single that counts the items of an ObservableSource and emits the count when the source
 * completes. CountObserver adds one per item, hands the total to the single observer on
 * completion, and forwards any error unchanged. observe offers the same count as an Observable
 * through CountingObservable.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.SingleObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

public final class ObservableCountSingle<T> extends Single<Long>
  implements ObservableProvider<Long>
{
  public final ObservableSource<T> source;
  
  public ObservableCountSingle(ObservableSource<T> source)
  {
    this.source = source;
  }
  
  @Override
  public Observable<Long> observe()
  {
    return new CountingObservable(this.source);
  }
  
  @Override
  public void subscribeActual(SingleObserver<? super Long> observer)
  {
    this.source.subscribe(new CountObserver(observer));
  }
  
  public static final class CountObserver
    implements Observer<Object>, Disposable
  {
    public Disposable upstream;
    /**
     * Only touched from the source's serialized callbacks, so a plain long is enough, and an empty
     * source yields 0.
     */
    public long count;
    public final SingleObserver<? super Long> downstream;
    
    public CountObserver(SingleObserver<? super Long> downstream)
    {
      this.downstream = downstream;
    }
    
    @Override
    public void dispose()
    {
      // The upstream is disposed first and then replaced by the DISPOSED marker, so later
      // isDisposed calls report true.
      this.upstream.dispose();
      this.upstream = DisposableHelper.DISPOSED;
    }
    
    @Override
    public boolean isDisposed()
    {
      return this.upstream.isDisposed();
    }
    
    @Override
    public void onComplete()
    {
      // After a terminal event the upstream is swapped for DISPOSED so that isDisposed reads true.
      this.upstream = DisposableHelper.DISPOSED;
      this.downstream.onSuccess(Long.valueOf(this.count));
    }
    
    @Override
    public void onError(Throwable error)
    {
      this.upstream = DisposableHelper.DISPOSED;
      this.downstream.onError(error);
    }
    
    @Override
    public void onNext(Object value)
    {
      this.count += 1L;
    }
    
    @Override
    public void onSubscribe(Disposable disposable)
    {
      // validate rejects a null or second subscription, so downstream receives onSubscribe only
      // once.
      if (!DisposableHelper.validate(this.upstream, disposable)) {
        return;
      }
      this.upstream = disposable;
      this.downstream.onSubscribe(this);
    }
  }
}
