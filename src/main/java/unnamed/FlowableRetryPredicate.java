/*
 * Flowable operator that resubscribes to its source after an error, as long as retries remain and
 * the predicate accepts the error. The downstream receives one SubscriptionArbiter, which stays in
 * place across resubscriptions and carries over the outstanding demand minus the items already
 * delivered. RetrySubscriber uses its AtomicInteger value as a work counter to serialize
 * resubscription, so an error raised synchronously during subscribe does not recurse into a new
 * loop.
 */
package unnamed;

import org.reactivestreams.Subscriber;

import org.reactivestreams.Subscription;

import io.reactivex.internal.subscriptions.SubscriptionArbiter;

import io.reactivex.Flowable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Predicate;

import java.util.concurrent.atomic.AtomicInteger;

import org.reactivestreams.Publisher;

public final class FlowableRetryPredicate<T> extends UpstreamFlowable<T, T> {
  public final Predicate<? super Throwable> predicate;
  public final long times;

  @Override
  public void subscribeActual(final Subscriber<? super T> subscriber) {
    // The arbiter is handed downstream before the first subscribe, so the downstream's requests
    // and cancellation act on it rather than on any single upstream.
    final SubscriptionArbiter subscriptionArbiter = new SubscriptionArbiter(false);
    subscriber.onSubscribe(subscriptionArbiter);
    new FlowableRetryPredicate.RetrySubscriber<>(subscriber, this.times, this.predicate,
        subscriptionArbiter, this.source).subscribeNext();
  }

  public FlowableRetryPredicate(final Flowable<T> source,
      final long n, final Predicate<? super Throwable> predicate) {
    super(source);
    this.predicate = predicate;
    this.times = n;
  }

  public static final class RetrySubscriber<T> extends AtomicInteger implements TypedSubscriber<T> {
    public long produced;
    public final Subscriber<? super T> downstream;
    public final SubscriptionArbiter arbiter;
    public final Publisher<? extends T> source;
    public final Predicate<? super Throwable> predicate;
    /**
     * Retries left. Long.MAX_VALUE means unlimited and is never decremented.
     */
    public long remaining;

    @Override
    public void onSubscribe(final Subscription s) {
      this.arbiter.setSubscription(s);
    }

    public void subscribeNext() {
      // Only the call that moves the counter from zero runs the loop; reentrant or concurrent
      // calls only add work for that loop to pick up.
      if (this.getAndIncrement() == 0) {
        int z = 1;

        while (true) {
          if (this.arbiter.isCancelled()) {
            return;
          }

          final long p = this.produced;
          // Reports the items delivered during the previous subscription, so the arbiter's
          // remaining request count is correct for the next one.
          if (p != 0L) {
            this.produced = 0L;
            this.arbiter.produced(p);
          }

          this.source.subscribe(this);
          // Subtracts the work handled. A nonzero result means another retry was asked for
          // meanwhile, so the loop subscribes again.
          z = this.addAndGet(-z);
          if (z == 0) {
            break;
          }
        }
      }
    }

    @Override
    public void onComplete() {
      this.downstream.onComplete();
    }

    @Override
    public void onError(final Throwable t) {
      final long r = this.remaining;
      if (r != Long.MAX_VALUE) {
        this.remaining = r - 1L;
      }

      // The check uses the value from before the decrement: with times set to 2, the first two
      // errors may retry and the third goes downstream. A negative start never reaches zero, so it
      // retries without limit.
      if (r == 0L) {
        this.downstream.onError(t);
      } else {
        final boolean b;
        try {
          b = this.predicate.test(t);
        } catch (Throwable inner) {
          // Passes the predicate's failure to ErrorReporter.throwIfFatal, then reports both errors
          // together downstream.
          ErrorReporter.throwIfFatal(inner);
          this.downstream.onError(new CompositeException(t, inner));
          return;
        }

        if (!b) {
          this.downstream.onError(t);
        } else {
          this.subscribeNext();
        }
      }

    }

    @Override
    public void onNext(final T t) {
      // Counted so the next subscribeNext can tell the arbiter how much of the request was used.
      ++this.produced;
      this.downstream.onNext(t);
    }

    public RetrySubscriber(final Subscriber<? super T> downstream,
        final long n,
        final Predicate<? super Throwable> predicate,
        final SubscriptionArbiter arbiter,
        final Publisher<? extends T> source) {
      this.downstream = downstream;
      this.arbiter = arbiter;
      this.source = source;
      this.predicate = predicate;
      this.remaining = n;
    }
  }
}
