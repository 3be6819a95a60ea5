/*
 * Delivers a Single's result to its observer on a given scheduler. Subscribing subscribes the
 * source with an ObserveOnObserver. When the source succeeds or fails, the observer stores the
 * outcome and schedules itself. Its run then passes that outcome downstream on the scheduler's
 * thread. The observer is also the Disposable handed downstream. One AtomicReference holds first
 * the upstream subscription, then the scheduled task, so dispose cancels whichever is current.
 */
package unnamed;

import io.reactivex.SingleObserver;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public final class ObserveOnSingle<T> extends Single<T> {
  public final SingleSource<T> source;
  public final Scheduler scheduler;

  public ObserveOnSingle(SingleSource<T> source,
      Scheduler scheduler) {
    this.source = source;
    this.scheduler = scheduler;
  }

  @Override
  public void subscribeActual(SingleObserver<? super T> observer) {
    source.subscribe(new ObserveOnObserver<>(observer, scheduler));
  }

  public static final class ObserveOnObserver<T>
  extends AtomicReference<Disposable>
  implements SingleObserver<T>, Disposable, Runnable {

    public final SingleObserver<? super T> downstream;

    public final Scheduler scheduler;

    public T value;
    public Throwable error;

    public ObserveOnObserver(SingleObserver<? super T> actual, Scheduler scheduler) {
      this.downstream = actual;
      this.scheduler = scheduler;
    }

    @Override
    public void onSubscribe(Disposable d) {
      // setOnce accepts only the first disposable, so downstream's onSubscribe is called at most
      // once.
      if (DisposableHelper.setOnce(this, d)) {
        downstream.onSubscribe(this);
      }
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
    public void onSuccess(T value) {
      this.value = value;
      // replace swaps in the scheduled task without disposing the finished upstream. If downstream
      // already disposed, the new task is disposed at once and nothing is delivered.
      DisposableHelper.replace(this, scheduler.scheduleDirect(this));
    }

    @Override
    public void onError(Throwable e) {
      this.error = e;
      // The error is stored before scheduling so that run finds it.
      DisposableHelper.replace(this, scheduler.scheduleDirect(this));
    }

    @Override
    public void run() {
      Throwable ex = error;
      // A stored error wins; value is passed on only when no error was recorded.
      if (ex != null) {
        downstream.onError(ex);
      } else {
        downstream.onSuccess(value);
      }
    }
  }

}
