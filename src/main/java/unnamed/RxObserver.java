/*
 * Reactive Streams Subscriber that redeclares its callbacks without adding behavior or members.
 */
package unnamed;

import org.reactivestreams.Subscription;
import org.reactivestreams.Subscriber;
public interface RxObserver<T> extends Subscriber<T> {
   void onError(Throwable error);

   void onComplete();

   void onSubscribe(Subscription subscription);

   void onNext(T value);
}
