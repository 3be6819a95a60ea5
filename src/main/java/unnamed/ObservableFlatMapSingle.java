/*
 * Maps each upstream item to a SingleSource, subscribes to all of them at once, and emits their
 * successes downstream in the order they finish. The main observer is itself an AtomicInteger
 * counting pending work, and only the thread that moves it up from zero may call downstream. Other
 * threads park their values in a shared queue and leave their increment for that thread. active
 * counts the upstream plus every single still in flight, and the stream ends once it reaches zero
 * with the queue empty. Without delayErrors the first error cancels the upstream and every pending
 * single. With it, errors are gathered and reported at the end.
 */
package unnamed;

import io.reactivex.internal.util.AtomicThrowable;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.SingleObserver;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class ObservableFlatMapSingle<T, R> extends UpstreamObservable<T, R> {
   public final boolean delayErrors;
   public final Function<? super T, ? extends SingleSource<? extends R>> mapper;

   public ObservableFlatMapSingle(ObservableSource<T> source, Function<? super T, ? extends SingleSource<? extends R>> mapper, boolean delayErrors) {
      super(source);
      this.mapper = mapper;
      this.delayErrors = delayErrors;
   }

   @Override
   public void subscribeActual(Observer<? super R> observer) {
      this.source.subscribe(new ObservableFlatMapSingle.FlatMapSingleMainObserver<>(observer, this.mapper, this.delayErrors));
   }

   public static final class FlatMapSingleMainObserver<T, R> extends AtomicInteger implements Observer<T>, Disposable {
      /**
       * Starts at 1 for the upstream and gains one per subscribed single. For example, after
       * upstream completion with two singles pending it reads 2, and it hits 0 only when both have
       * finished.
       */
      public final AtomicInteger active;
      /**
       * Created lazily by the first success that cannot emit directly, and then shared by all
       * inner observers.
       */
      public final AtomicReference<SpscLinkedArrayQueue<R>> current;
      public final boolean delayErrors;
      public final Observer<? super R> downstream;
      public final AtomicThrowable errors;
      public final Function<? super T, ? extends SingleSource<? extends R>> mapper;
      /**
       * Holds the live inner observers so that dispose, or a non-delayed error, cancels all
       * pending singles at once.
       */
      public final CompositeDisposable set;
      public volatile boolean cancelled;
      public Disposable upstream;

      public FlatMapSingleMainObserver(Observer<? super R> observer, Function<? super T, ? extends SingleSource<? extends R>> mapper, boolean delayErrors) {
         this.downstream = observer;
         this.mapper = mapper;
         this.delayErrors = delayErrors;
         this.set = new CompositeDisposable();
         this.errors = new AtomicThrowable();
         this.active = new AtomicInteger(1);
         this.current = new AtomicReference<>();
      }

      @Override
      public void dispose() {
         this.cancelled = true;
         this.upstream.dispose();
         this.set.dispose();
      }

      public void drainLoop() {
         Observer<? super R> downstream = this.downstream;
         AtomicInteger active = this.active;
         AtomicReference<SpscLinkedArrayQueue<R>> current = this.current;
         // count holds the work increments this loop has accounted for, starting with the one that
         // let it in.
         int count = 1;

         while(!this.cancelled) {
            // Without delayErrors a pending error wins over queued values, which are dropped
            // before the error is signalled.
            if (!this.delayErrors) {
               AtomicThrowable holder = this.errors;
               if (holder.get() != null) {
                  Throwable ex = ExceptionHelper.terminate(this.errors);
                  SpscLinkedArrayQueue<R> queue = this.current.get();
                  if (queue != null) {
                     queue.clear();
                  }

                  downstream.onError(ex);
                  return;
               }
            }

            boolean done;
            if (active.get() == 0) {
               done = true;
            } else {
               done = false;
            }

            SpscLinkedArrayQueue<R> queue = current.get();
            Object o;
            if (queue != null) {
               o = queue.poll();
            } else {
               o = null;
            }

            boolean empty;
            if (o == null) {
               empty = true;
            } else {
               empty = false;
            }

            // Termination needs both conditions, so values still queued when active drops to zero
            // are emitted before completion.
            if (done && empty) {
               Throwable ex = ExceptionHelper.terminate(this.errors);
               if (ex != null) {
                  downstream.onError(ex);
               } else {
                  downstream.onComplete();
               }

               return;
            }

            if (empty) {
               // Subtracting the accounted work returns the increments that arrived meanwhile. For
               // example, with count 1 and two late arrivals the counter is 3, this returns 2 and
               // the loop runs again. With no further arrivals the next subtraction gives 0 and
               // the loop exits.
               count = this.addAndGet(-count);
               if (count == 0) {
                  return;
               }
            } else {
               downstream.onNext((R) o);
            }
         }

         // After cancellation the queue is cleared so that buffered values are not retained.
         SpscLinkedArrayQueue<R> queue = this.current.get();
         if (queue != null) {
            queue.clear();
         }

      }

      @Override
      public boolean isDisposed() {
         return this.cancelled;
      }

      @Override
      public void onComplete() {
         // Removes the upstream's share of active, and the drain then finishes once no singles
         // remain.
         this.active.decrementAndGet();
         this.tryDrain();
      }

      @Override
      public void onError(Throwable t) {
         this.active.decrementAndGet();
         // addThrowable fails once the error holder has been terminated, so such late errors go to
         // RxJavaPlugins instead.
         if (ExceptionHelper.addThrowable(this.errors, t)) {
            if (!this.delayErrors) {
               this.set.dispose();
            }

            this.tryDrain();
         } else {
            RxJavaPlugins.onError(t);
         }
      }

      @Override
      public void onNext(T o) {
         SingleSource ss;
         try {
            Object mapped = this.mapper.apply(o);
            Objects.requireNonNull(mapped, "The mapper returned a null SingleSource");
            ss = (SingleSource) mapped;
         } catch (Throwable ex) {
            ErrorReporter.report(ex);
            this.upstream.dispose();
            this.onError(ex);
            return;
         }

         // active is raised before subscribing so that a single finishing synchronously cannot let
         // active reach zero early.
         this.active.getAndIncrement();
         FlatMapSingleInnerObserver inner = new FlatMapSingleInnerObserver();
         // The single is not subscribed when the observer is already cancelled or the set has been
         // disposed.
         if (!this.cancelled && this.set.add(inner)) {
            ss.subscribe(inner);
         }

      }

      @Override
      public void onSubscribe(Disposable d) {
         if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;
            this.downstream.onSubscribe(this);
         }

      }

      public void tryDrain() {
         // Only the caller that moves the counter from 0 runs the loop, and any other caller's
         // increment makes the running loop go round again.
         if (this.getAndIncrement() == 0) {
            this.drainLoop();
         }

      }

      /**
       * Its own reference holds the single's disposable, and setOnce in onSubscribe guards against
       * a second one.
       */
      public final class FlatMapSingleInnerObserver extends AtomicReference<Disposable> implements SingleObserver<R>, Disposable {
         @Override
         public void dispose() {
            DisposableHelper.dispose(this);
         }

         @Override
         public boolean isDisposed() {
            return DisposableHelper.isDisposed(this.get());
         }

         @Override
         public void onError(Throwable e) {
            FlatMapSingleMainObserver<T, R> parent = FlatMapSingleMainObserver.this;
            parent.set.remove(this);
            // Without delayErrors an inner error cancels the upstream and every other single. In
            // both modes it then leaves active and triggers a drain.
            if (ExceptionHelper.addThrowable(parent.errors, e)) {
               if (!parent.delayErrors) {
                  parent.upstream.dispose();
                  parent.set.dispose();
               }

               parent.active.decrementAndGet();
               parent.tryDrain();
            } else {
               RxJavaPlugins.onError(e);
            }

         }

         @Override
         public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this, d);
         }

         @Override
         public void onSuccess(R value) {
            FlatMapSingleMainObserver<T, R> parent = FlatMapSingleMainObserver.this;
            parent.set.remove(this);
            // Fast path: winning the counter from 0 to 1 lets this success be emitted directly
            // without queueing. If that was the last active source and nothing is queued, the
            // stream terminates here. Otherwise the counter is released and the drain loop runs
            // only if other work arrived meanwhile.
            if (parent.get() == 0 && parent.compareAndSet(0, 1)) {
               parent.downstream.onNext(value);
               boolean d = parent.active.decrementAndGet() == 0;
               SpscLinkedArrayQueue<R> q = parent.current.get();
               if (d && (q == null || q.isEmpty())) {
                  Throwable ex = ExceptionHelper.terminate(parent.errors);
                  if (ex != null) {
                     parent.downstream.onError(ex);
                  } else {
                     parent.downstream.onComplete();
                  }

                  return;
               }

               if (parent.decrementAndGet() == 0) {
                  return;
               }

               parent.drainLoop();
            } else {
               SpscLinkedArrayQueue<R> q;
               // The compareAndSet loop ensures only one queue is ever installed, and a thread
               // that loses the race uses the winner's queue.
               do {
                  q = parent.current.get();
                  if (q != null) {
                     break;
                  }

                  q = new SpscLinkedArrayQueue<>(Observable.bufferSize());
               } while(!parent.current.compareAndSet(null, q));

               // Several inner observers may offer at once to this single-producer queue, so each
               // offer is made under the queue's lock.
               synchronized(q) {
                  q.offer(value);
               }

               parent.active.decrementAndGet();
               // The value is queued first and active is lowered next, so a drain that sees active
               // at zero still finds the value.
               if (parent.getAndIncrement() == 0) {
                  parent.drainLoop();
               }
            }

         }
      }
   }
}
