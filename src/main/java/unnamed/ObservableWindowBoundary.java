/*
 * Splits a source Observable into consecutive windows, each a UnicastSubject emitted downstream,
 * and opens a new window each time a separate boundary source emits. Source items and boundary
 * markers share one single-consumer queue that drainLoop serves, guarded by a work-in-progress
 * counter. windowCount keeps the source subscribed until both the downstream and every open window
 * are gone. An error or completion from either side stops the other and ends the current window
 * and the downstream together.
 */
package unnamed;

import io.reactivex.internal.util.AtomicThrowable;

import io.reactivex.subjects.UnicastSubject;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * For example, if the source emits a and b, the boundary fires, the source emits c and completes,
 * then the first window gets a and b and completes, and the second gets c and completes before the
 * downstream does.
 */
public final class ObservableWindowBoundary<T, B> extends UpstreamObservable<T, Observable<T>> {
   public final ObservableSource<B> boundary;
   public final int bufferSize;

   public ObservableWindowBoundary(ObservableSource<T> source, ObservableSource<B> boundary, int bufferSize) {
      super(source);
      this.boundary = boundary;
      this.bufferSize = bufferSize;
   }

   @Override
   public void subscribeActual(Observer<? super Observable<T>> observer) {
      // The downstream receives its Disposable before either upstream starts, so it can dispose
      // before any emission arrives.
      ObservableWindowBoundary.WindowMainObserver<T, B> main = new ObservableWindowBoundary.WindowMainObserver<T, B>(observer, this.bufferSize);
      observer.onSubscribe(main);
      this.boundary.subscribe(main.boundarySubscriber);
      this.source.subscribe(main);
   }

   public static final class BoundarySubscriber<T, B> extends DisposableObserverBase<B> {
      public final ObservableWindowBoundary.WindowMainObserver<T, B> parent;
      /**
       * Set on the first terminal event; later errors go to the global RxJava error handler
       * instead of the parent.
       */
      public boolean done;

      public BoundarySubscriber(ObservableWindowBoundary.WindowMainObserver<T, B> parent) {
         this.parent = parent;
      }

      @Override
      public void onNext(B t) {
         if (!this.done) {
            ObservableWindowBoundary.WindowMainObserver<T, B> p = this.parent;
            // A boundary item is not forwarded; only the shared marker is queued, so window
            // switches stay ordered with source items.
            p.queue.offer(ObservableWindowBoundary.WindowMainObserver.windowMarker);
            p.drainLoop();
         }
      }

      @Override
      public void onError(Throwable t) {
         if (this.done) {
            RxJavaPlugins.onError(t);
         } else {
            this.done = true;
            ObservableWindowBoundary.WindowMainObserver<T, B> p = this.parent;
            DisposableHelper.dispose(p.mainDisposable);
            // addThrowable fails once the error container has been terminated, and the error is
            // then reported globally.
            if(ExceptionHelper.addThrowable(p.errors, t)){
               p.done = true;
               p.drainLoop();
            }else{
               RxJavaPlugins.onError(t);
            }

         }
      }

      @Override
      public void onComplete() {
         if (!this.done) {
            this.done = true;
            ObservableWindowBoundary.WindowMainObserver<T, B> p = this.parent;
            // A completed boundary also ends the main source, since no further windows could open.
            DisposableHelper.dispose(p.mainDisposable);
            p.done = true;
            p.drainLoop();
         }
      }
   }

   /**
    * The inherited AtomicInteger value is the drain work-in-progress count, separate from
    * windowCount.
    */
   public static final class WindowMainObserver<T, B> extends AtomicInteger implements Observer<T>, Disposable, Runnable {
      public final Observer<? super Observable<T>> downstream;
      public final ObservableWindowBoundary.BoundarySubscriber<T, B> boundarySubscriber;
      public final LinkedSpscQueue<Object> queue;
      public final AtomicThrowable errors;
      public final int bufferSize;
      /**
       * Starts at 1 for the downstream itself; each opened window adds one, and dispose or a
       * window's termination takes one away.
       */
      public final AtomicInteger windowCount;
      public final AtomicReference<Disposable> mainDisposable;
      public final AtomicBoolean cancelled;
      public UnicastSubject<T> window;
      /**
       * Shared sentinel that tells drainLoop to close the current window and open a new one.
       */
      public static final Object windowMarker = new Object();
      public volatile boolean done;

      public WindowMainObserver(Observer<? super Observable<T>> downstream, int bufferSize) {
         this.downstream = downstream;
         this.bufferSize = bufferSize;
         this.boundarySubscriber = new ObservableWindowBoundary.BoundarySubscriber(this);
         this.mainDisposable = new AtomicReference();
         this.windowCount = new AtomicInteger(1);
         this.queue = new LinkedSpscQueue();
         this.errors = new AtomicThrowable();
         this.cancelled = new AtomicBoolean();
      }

      @Override
      public void onSubscribe(Disposable d) {
         // The first window is opened by queuing a marker when the source subscribes, so items
         // always have a window to go to.
         if (DisposableHelper.setOnce(this.mainDisposable, d)) {
            this.queue.offer(windowMarker);
            this.drainLoop();
         }

      }

      @Override
      public void onNext(T t) {
         this.queue.offer(t);
         this.drainLoop();
      }

      @Override
      public void onError(Throwable t) {
         // A source failure stops the boundary before the error is recorded.
         DisposableHelper.dispose(this.boundarySubscriber.disposableRef);
         if(ExceptionHelper.addThrowable(errors, t)){
            this.done = true;
            this.drainLoop();
         }else{
            RxJavaPlugins.onError(t);
         }

      }

      @Override
      public void onComplete() {
         DisposableHelper.dispose(this.boundarySubscriber.disposableRef);
         this.done = true;
         this.drainLoop();
      }

      @Override
      public void dispose() {
         // compareAndSet makes repeated dispose calls release the downstream's count only once;
         // the source stays subscribed while any window is still open.
         if (this.cancelled.compareAndSet(false, true)) {
            DisposableHelper.dispose(this.boundarySubscriber.disposableRef);
            if (this.windowCount.decrementAndGet() == 0) {
               DisposableHelper.dispose(this.mainDisposable);
            }
         }

      }

      @Override
      public boolean isDisposed() {
         return this.cancelled.get();
      }

      /**
       * Passed to each UnicastSubject as its termination callback, so a finished or abandoned
       * window releases its count.
       */
      @Override
      public void run() {
         if (this.windowCount.decrementAndGet() == 0) {
            DisposableHelper.dispose(this.mainDisposable);
         }

      }

      public void drainLoop() {
         // Only the caller that raises the counter from zero drains; the others just add to it,
         // and the active drainer loops again for them.
         if (this.getAndIncrement() == 0) {
            Observer<? super Observable<T>> downstream = this.downstream;
            LinkedSpscQueue<Object> q = this.queue;
            AtomicThrowable errors = this.errors;
            // missed counts the drain requests this pass has covered; addAndGet(-missed) returns
            // zero only when no new request came in meanwhile.
            int missed = 1;

            // The loop runs only while the downstream or some window still holds a count.
            while(this.windowCount.get() != 0) {
               UnicastSubject<T> activeWindow = this.window;
               boolean d = this.done;
               // A recorded error cuts ahead of queued items, which are discarded, and fails the
               // window and the downstream.
               if (d && errors.get() != null) {
                  q.clear();
                  Throwable ex = ExceptionHelper.terminate(errors);
                  if (activeWindow != null) {
                     this.window = null;
                     activeWindow.onError(ex);
                  }

                  downstream.onError(ex);
                  return;
               }

               Object o = q.poll();
               boolean empty = o == null;
               // Terminal state is reached only once the queue is drained, so every queued item
               // and marker is delivered first.
               if (d && empty) {
                  Throwable ex = ExceptionHelper.terminate(errors);
                  if (ex == null) {
                     if (activeWindow != null) {
                        this.window = null;
                        activeWindow.onComplete();
                     }

                     downstream.onComplete();
                  } else {
                     if (activeWindow != null) {
                        this.window = null;
                        activeWindow.onError(ex);
                     }

                     downstream.onError(ex);
                  }

                  return;
               }

               if (empty) {
                  missed = this.addAndGet(-missed);
                  if (missed == 0) {
                     return;
                  }
               } else if (o != windowMarker) {
                  // A plain source item goes to the currently open window.
                  activeWindow.onNext((T) o);
               } else {
                  // A marker completes the old window before a new one is emitted, so windows
                  // never overlap.
                  if (activeWindow != null) {
                     this.window = null;
                     activeWindow.onComplete();
                  }

                  // After dispose no new windows are created, though queued items still drain.
                  if (!this.cancelled.get()) {
                     // Each window buffers up to bufferSize items until someone subscribes, and
                     // calls back run() when it terminates.
                     activeWindow = UnicastSubject.create(this.bufferSize, this);
                     this.window = activeWindow;
                     this.windowCount.getAndIncrement();
                     downstream.onNext(activeWindow);
                  }
               }
            }
            // Reached when windowCount hits zero; leftover items are dropped and the window
            // reference is released.
            q.clear();
            this.window = null ;
         }
      }
   }
}
