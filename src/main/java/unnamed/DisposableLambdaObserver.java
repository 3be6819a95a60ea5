/*
 * RxJava observer placed between an upstream source and a downstream observer. It runs a consumer
 * when the subscription arrives and an action on disposal. Values and terminal events pass through
 * to downstream. upstream is set to DISPOSED on a terminal event or on disposal, so only the first
 * of onError, onComplete or dispose takes effect; a later onError goes to RxJavaPlugins.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public final class DisposableLambdaObserver<T> implements Observer<T>, Disposable {
   public final Observer<? super T> downstream;
   public final Consumer<? super Disposable> onSubscribeConsumer;
   public final Action onDisposeAction;
   public Disposable upstream;

   public DisposableLambdaObserver(Observer<? super T> downstream, Consumer<? super Disposable> onSubscribeConsumer, Action onDisposeAction) {
      this.downstream = downstream;
      this.onSubscribeConsumer = onSubscribeConsumer;
      this.onDisposeAction = onDisposeAction;
   }

   @Override
   public void onSubscribe(Disposable disposable) {
      try {
         // The consumer runs before downstream hears of the subscription. If it throws, upstream
         // is disposed, and downstream receives onSubscribe with an empty disposable followed by
         // onError.
         this.onSubscribeConsumer.accept(disposable);
      } catch (Throwable e) {
         ErrorReporter.throwIfFatal(e);
         disposable.dispose();
         this.upstream = DisposableHelper.DISPOSED;
         EmptyDisposable.error(e, this.downstream);
         return;
      }

      // validate rejects a second subscription while one is already set, so downstream gets
      // onSubscribe at most once per valid subscription.
      if (DisposableHelper.validate(this.upstream, disposable)) {
         this.upstream = disposable;
         this.downstream.onSubscribe(this);
      }

   }

   @Override
   public void onNext(T value) {
      this.downstream.onNext(value);
   }

   @Override
   public void onError(Throwable error) {
      Disposable current = this.upstream;
      DisposableHelper disposed = DisposableHelper.DISPOSED;
      if (current != disposed) {
         this.upstream = disposed;
         this.downstream.onError(error);
      } else {
         // An error after termination or disposal cannot reach downstream, so it goes to the
         // global handler.
         RxJavaPlugins.onError(error);
      }

   }

   @Override
   public void onComplete() {
      Disposable current = this.upstream;
      DisposableHelper disposed = DisposableHelper.DISPOSED;
      if (current != disposed) {
         this.upstream = disposed;
         this.downstream.onComplete();
      }

   }

   @Override
   public boolean isDisposed() {
      // After disposal upstream is DISPOSED, which reports true.
      return this.upstream.isDisposed();
   }

   @Override
   public void dispose() {
      Disposable current = this.upstream;
      DisposableHelper disposed = DisposableHelper.DISPOSED;
      if (current != disposed) {
         // Marking DISPOSED first makes a repeated or re-entrant dispose a no-op, so the action
         // runs at most once.
         this.upstream = disposed;

         try {
            this.onDisposeAction.run();
         } catch (Throwable e) {
            ErrorReporter.throwIfFatal(e);
            // A failing action is reported globally and does not stop the upstream from being
            // disposed below.
            RxJavaPlugins.onError(e);
         }

         current.dispose();
      }

   }
}
