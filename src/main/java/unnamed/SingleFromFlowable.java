/*
 * Turns a Flowable into a Single that succeeds only if the source emits exactly one item.
 * subscribeActual wraps the downstream in FirstElementObserver, which requests everything and
 * keeps the first item. It fails with IllegalArgumentException on a second item. On completion it
 * emits the kept item, or fails with NoSuchElementException if none came. asFlowable returns a
 * SingleOrDefault over the same source.
 */
package unnamed;

import io.reactivex.SingleObserver;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import org.reactivestreams.Subscription;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.NoSuchElementException;

public final class SingleFromFlowable<T> extends Single<T> implements FlowableSupplier<T> {

  public final Flowable<T> source;

  /**
   * Wraps a source {@link Flowable} that must signal exactly one item.
   * @param source the source sequence of items
   * @param defaultItem not used; an empty sequence signals a {@link NoSuchElementException}
   */
  public SingleFromFlowable(Flowable<T> source, T defaultItem) {
    this.source = source;
  }

  @Override
  public Flowable<T> asFlowable() {
    return new SingleOrDefault<>(source, null, true);
  }

  @Override
  public void subscribeActual(SingleObserver<? super T> observer) {
    // With a null default, an empty source always ends in NoSuchElementException.
    source.subscribe(new FirstElementObserver<>(observer, null));
  }

  public static final class FirstElementObserver<T>
      implements TypedSubscriber<T>, Disposable {
    public final SingleObserver<? super T> downstream;

    public final T defaultItem;

    public Subscription upstream;

    public T value;

    public boolean done;

    public FirstElementObserver(SingleObserver<? super T> downstream, T defaultItem) {
      this.downstream = downstream;
      this.defaultItem = defaultItem;
    }

    @Override
    public void onSubscribe(Subscription upstreamSubscription) {
      if (SubscriptionHelper.validate(this.upstream, upstreamSubscription)) {
        this.upstream = upstreamSubscription;
        downstream.onSubscribe(this);

        // Requesting Long.MAX_VALUE lets a second item arrive, which the more-than-one check needs
        // in order to fire.
        upstreamSubscription.request(Long.MAX_VALUE);
      }
    }

    @Override
    public void dispose() {
      // Marking upstream CANCELLED is what isDisposed checks.
      upstream.cancel();
      upstream = SubscriptionHelper.CANCELLED;
    }

    @Override
    public boolean isDisposed() {
      return upstream == SubscriptionHelper.CANCELLED;
    }

    @Override
    public void onNext(T item) {
      if (done) {
        return;
      }
      // A non-null value means an item is already held, so this is a second one; the check relies
      // on RxJava items never being null.
      if (value != null) {
        // done is set first, so any later onNext or onComplete from the source is ignored and a
        // later onError goes to RxJavaPlugins.
        done = true;
        upstream.cancel();
        upstream = SubscriptionHelper.CANCELLED;
        downstream.onError(new IllegalArgumentException("Sequence contains more than one element!"));
      } else {
        value = item;
      }
    }

    @Override
    public void onError(Throwable throwable) {
      if (done) {
        // Downstream has already had its terminal signal, so late errors go to RxJavaPlugins.onError instead.
        RxJavaPlugins.onError(throwable);
      } else {
        done = true;
        upstream = SubscriptionHelper.CANCELLED;
        downstream.onError(throwable);
      }
    }

    @Override
    public void onComplete() {
      if (done) {
        return;
      }
      done = true;
      upstream = SubscriptionHelper.CANCELLED;
      // value is cleared so the item isn't kept once the Single has terminated.
      T v = value;
      value = null;
      if (v == null) {
        v = defaultItem;
      }
      if (v != null) {
        downstream.onSuccess(v);
      } else {
        downstream.onError(new NoSuchElementException());
      }
    }
  }
}
