/*
 * Presents a SingleSource as a Maybe. Each subscriber gets a fresh observer, which subscribes to
 * the single and relays its one success or error downstream. Because the observer forwards no
 * completion, the resulting Maybe never completes without a value.
 */
package unnamed;

import io.reactivex.MaybeObserver;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.SingleObserver;

import io.reactivex.Maybe;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

public final class SingleToMaybeAdapter<T> extends Maybe<T> {
   public final SingleSource<T> source;

   public SingleToMaybeAdapter(SingleSource<T> source) {
      this.source = source;
   }

   @Override
   public void subscribeActual(MaybeObserver<? super T> downstream) {
      this.source.subscribe(new SingleToMaybeObserver<>(downstream));
   }

   /**
    * Sits between the single and the Maybe subscriber and is handed downstream as its Disposable,
    * so disposing from below reaches the upstream.
    */
   public static final class SingleToMaybeObserver<T> implements SingleObserver<T>, Disposable {
      public Disposable upstreamDisposable;
      public final MaybeObserver<? super T> downstream;

      public SingleToMaybeObserver(MaybeObserver<? super T> downstream) {
         this.downstream = downstream;
      }

      @Override
      public void dispose() {
         this.upstreamDisposable.dispose();
         // Swapping in DISPOSED makes later dispose calls harmless and makes isDisposed report
         // true.
         this.upstreamDisposable = DisposableHelper.DISPOSED;
      }

      @Override
      public boolean isDisposed() {
         return this.upstreamDisposable.isDisposed();
      }

      @Override
      public void onError(Throwable e) {
         // Marking disposed before forwarding keeps a dispose made by downstream during the
         // callback from reaching the finished upstream.
         this.upstreamDisposable = DisposableHelper.DISPOSED;
         this.downstream.onError(e);
      }

      @Override
      public void onSubscribe(Disposable d) {
         // validate accepts only the first subscription; a second one is disposed and reported
         // instead of replacing the first.
         if (DisposableHelper.validate(this.upstreamDisposable, d)) {
            this.upstreamDisposable = d;
            this.downstream.onSubscribe(this);
         }
      }

      @Override
      public void onSuccess(T value) {
         this.upstreamDisposable = DisposableHelper.DISPOSED;
         this.downstream.onSuccess(value);
      }
   }
}
