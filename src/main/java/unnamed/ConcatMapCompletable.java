/*
 * Maps each upstream item to a CompletableSource and subscribes to them one at a time, in upstream
 * order. The downstream completes once the upstream is done and the last inner source has
 * finished. The observer's AtomicInteger value is a work-in-progress counter. Only the caller that
 * raises it from zero runs the drain loop; every other signal just bumps it so the loop makes
 * another pass. The active flag marks a running inner source. Errors collect in an AtomicThrowable
 * and are reported according to errorMode.
 */
package unnamed;

import io.reactivex.internal.util.AtomicThrowable;

import io.reactivex.CompletableObserver;
import io.reactivex.internal.fuseable.QueueDisposable;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class ConcatMapCompletable<T> extends Completable {
  /**
   * A value of 1 ends at the first error, upstream or inner. A value of 2 reports the errors
   * collected so far at the next point where no inner source is running. Any other value holds
   * errors until the upstream is done and the queue is empty.
   */
  public final int errorMode;
  public final Function<? super T, ? extends CompletableSource> mapper;
  public final int prefetch;
  public final Observable<T> source;

  public static final class ConcatMapCompletableObserver<T> extends AtomicInteger implements Observer<T>, Disposable {
    /**
     * True while an inner source is subscribed. While it is set, drain polls no new item, so no
     * two inner sources ever run at once.
     */
    public volatile boolean active;
    public volatile boolean done;
    public volatile boolean disposed;
    public final int errorMode;
    public final CompletableObserver downstream;
    public final AtomicThrowable errors;
    public final InnerObserver innerObserver;
    public final Function<? super T, ? extends CompletableSource> mapper;
    public final int prefetch;
    /**
     * Set in onSubscribe to either the fused upstream queue or a new SpscLinkedArrayQueue. It must
     * be set before any onNext or drain call.
     */
    public nl5<T> queue;
    public Disposable upstream;

    /**
     * One instance is reused for every inner source. replace swaps in each new Disposable, so
     * disposing this reference reaches whichever inner source is current.
     */
    public static final class InnerObserver extends AtomicReference<Disposable> implements CompletableObserver {
      public final ConcatMapCompletableObserver<?> parent;

      public InnerObserver(ConcatMapCompletableObserver<?> concatMapCompletableObserver) {
        this.parent = concatMapCompletableObserver;
      }

      @Override
      public void onSubscribe(Disposable disposable) {
        DisposableHelper.replace(this, disposable);
      }

      @Override
      public void onError(Throwable th) {
        ConcatMapCompletableObserver<?> concatMapCompletableObserver = this.parent;
        // An error that ExceptionHelper.addThrowable refuses (errors already terminated) goes to RxJavaPlugins.onError and never reaches downstream.
        if (!ExceptionHelper.addThrowable(concatMapCompletableObserver.errors, th)) {
          RxJavaPlugins.onError(th);
        } else if (concatMapCompletableObserver.errorMode == 1) {
          concatMapCompletableObserver.disposed = true;
          concatMapCompletableObserver.upstream.dispose();
          Throwable terminate = ExceptionHelper.terminate(concatMapCompletableObserver.errors);
          if (terminate != ExceptionHelper.TERMINATED) {
            concatMapCompletableObserver.downstream.onError(terminate);
          }
          // The queue is cleared here only when no drain loop is running. Otherwise the running
          // loop sees disposed on its next pass and clears the queue itself.
          if (concatMapCompletableObserver.getAndIncrement() == 0) {
            concatMapCompletableObserver.queue.clear();
          }
        } else {
          // Outside mode 1 the failed inner source counts as finished. drain then either reports
          // the error (mode 2) or moves on to the next item.
          concatMapCompletableObserver.active = false;
          concatMapCompletableObserver.drain();
        }
      }

      @Override
      public void onComplete() {
        ConcatMapCompletableObserver<?> concatMapCompletableObserver = this.parent;
        concatMapCompletableObserver.active = false;
        concatMapCompletableObserver.drain();
      }
    }

    public ConcatMapCompletableObserver(CompletableObserver completionObserver2, Function<? super T, ? extends CompletableSource> function, int i, int i2) {
      this.downstream = completionObserver2;
      this.mapper = function;
      this.errorMode = i;
      this.prefetch = i2;
      this.errors = new AtomicThrowable();
      this.innerObserver = new InnerObserver(this);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
      if (DisposableHelper.validate(this.upstream, disposable)) {
        this.upstream = disposable;
        // Fusion result 1 treats the upstream queue as final, so done is set and it is drained at
        // once. Result 2 waits for onNext signals. Anything else gets an SpscLinkedArrayQueue sized by
        // prefetch.
        if (disposable instanceof ey4) {
          QueueDisposable fuseableQueue = (ey4) disposable;
          // A value of 3 asks the upstream for either synchronous or asynchronous fusion.
          int mapIndex = fuseableQueue.requestMode(3);
          if (mapIndex == 1) {
            this.queue = fuseableQueue;
            this.done = true;
            this.downstream.onSubscribe(this);
            drain();
            return;
          } else if (mapIndex == 2) {
            this.queue = fuseableQueue;
            this.downstream.onSubscribe(this);
            return;
          }
        }
        this.queue = new SpscLinkedArrayQueue<>(this.prefetch);
        this.downstream.onSubscribe(this);
      }
    }

    @Override
    public void onNext(T t) {
      // A null item is not queued, but drain still runs, so a bare signal makes the loop poll
      // whatever the queue already holds.
      if (t != null) {
        this.queue.offer(t);
      }
      drain();
    }

    @Override
    public void onError(Throwable th) {
      if (!ExceptionHelper.addThrowable(this.errors, th)) {
        RxJavaPlugins.onError(th);
      } else if (this.errorMode == 1) {
        // Mode 1 stops the current inner source and emits the combined error once. terminate
        // yields TERMINATED if another path has already emitted it.
        this.disposed = true;
        DisposableHelper.dispose(this.innerObserver);
        Throwable terminate = ExceptionHelper.terminate(this.errors);
        if (terminate != ExceptionHelper.TERMINATED) {
          this.downstream.onError(terminate);
        }
        if (getAndIncrement() == 0) {
          this.queue.clear();
        }
      } else {
        // Outside mode 1 the upstream error only marks the end of input. drain reports it at the
        // next boundary (mode 2) or after the queue empties.
        this.done = true;
        drain();
      }
    }

    @Override
    public void onComplete() {
      this.done = true;
      drain();
    }

    @Override
    public void dispose() {
      this.disposed = true;
      this.upstream.dispose();
      DisposableHelper.dispose(this.innerObserver);
      // Clearing from here would race a running drain loop. The check leaves the clear to that
      // loop whenever one is active.
      if (getAndIncrement() == 0) {
        this.queue.clear();
      }
    }

    @Override
    public boolean isDisposed() {
      return this.disposed;
    }

    public void drain() {
      if (getAndIncrement() == 0) {
        AtomicReference atomicReference = this.errors;
        int i = this.errorMode;
        // Each pass handles at most one state change. decrementAndGet repeats the loop once for
        // every signal that arrived during the pass and exits when none are left.
        do {
          if (this.disposed) {
            this.queue.clear();
            return;
          } else if (!this.active) {
            // In mode 2 a collected error ends the stream here, before another item is polled.
            if (i == 2 && atomicReference.get() != null) {
              this.disposed = true;
              this.queue.clear();
              this.downstream.onError(ExceptionHelper.terminate(this.errors));
              return;
            }
            // done is read before polling. If it was already true and poll then returns null, the
            // queue is truly empty, and an item offered in between is not lost.
            boolean z = this.done;
            CompletableSource completableSource = null;
            boolean z2;
            try {
              T poll = this.queue.poll();
              z2 = poll == null;
              if (poll != null) {
                completableSource = Objects.requireNonNull(this.mapper.apply(poll), "The mapper returned a null CompletableSource");
              }
            } catch (Throwable th) {
              // A failing poll or mapper, or a null from the mapper, disposes everything and emits
              // that error together with any error collected earlier.
              ErrorReporter.report(th);
              this.disposed = true;
              this.queue.clear();
              this.upstream.dispose();
              ExceptionHelper.addThrowable(atomicReference, th);
              this.downstream.onError(ExceptionHelper.terminate(this.errors));
              return;
            }
            // Example: the queue holds [a] and done is true. The first pass polls a, sets active
            // and subscribes. When a completes, active is cleared and the next pass polls null
            // with done true, so onComplete runs, or onError if mode 0 collected errors along the
            // way.
            if (z && z2) {
              this.disposed = true;
              Throwable terminate = ExceptionHelper.terminate(this.errors);
              if (terminate != null) {
                this.downstream.onError(terminate);
              } else {
                this.downstream.onComplete();
              }
              return;
            } else if (!z2) {
              this.active = true;
              completableSource.subscribe(this.innerObserver);
            }
          }
        } while (decrementAndGet() != 0);
      }
    }
  }

  public ConcatMapCompletable(Observable<T> observable, Function<? super T, ? extends CompletableSource> function, int i, int i2) {
    this.source = observable;
    this.mapper = function;
    this.errorMode = i;
    this.prefetch = i2;
  }

  @Override
  public void subscribeActual(CompletableObserver completionObserver2) {
    // When CompletableHelper.tryScalarSubscribe reports that it handled the subscription, no
    // observer is created and the source is not subscribed here.
    if (!CompletableHelper.tryScalarSubscribe(this.source, this.mapper, completionObserver2)) {
      this.source.subscribe(new ConcatMapCompletableObserver<>(completionObserver2, this.mapper, this.errorMode, this.prefetch));
    }
  }
}
