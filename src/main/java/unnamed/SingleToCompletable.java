/*
 * Turns a single-value source into a Completable that finishes when the source does. Each
 * subscription subscribes to the source again through a ForwardingObserver. That observer passes
 * the Disposable and any error straight through, and it turns a success into onComplete, dropping
 * the value.
 */
package unnamed;

import io.reactivex.CompletableObserver;
import io.reactivex.Completable;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

public final class SingleToCompletable<T> extends Completable {
  public final SingleSource<T> source;

  public SingleToCompletable(SingleSource<T> singleSource) {
    this.source = singleSource;
  }

  @Override // io.reactivex.Completable
  public void subscribeActual(CompletableObserver completionObserver) {
    // Runs once for each downstream subscriber, so a cold source is subscribed to once per
    // subscriber.
    this.source.subscribe(new ForwardingObserver<>(completionObserver));
  }

  /** Completes the downstream observer once the single source succeeds, ignoring its value. */
  public static final class ForwardingObserver<T> implements SingleValueObserver<T> {
    public final CompletableObserver downstream;

    public ForwardingObserver(CompletableObserver completionObserver) {
      this.downstream = completionObserver;
    }

    @Override
    public void onError(Throwable th) {
      this.downstream.onError(th);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
      // Forwarding the Disposable lets the downstream cancel the subscription to the source.
      this.downstream.onSubscribe(disposable);
    }

    @Override
    public void onSuccess(T t) {
      this.downstream.onComplete();
    }
  }
}
