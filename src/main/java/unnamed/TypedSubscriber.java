/*
 * Joins RxObserver and FlowableSubscriber into one subscriber type that receives a Subscription in
 * onSubscribe.
 */
package unnamed;

import org.reactivestreams.Subscription;
import io.reactivex.FlowableSubscriber;
public interface TypedSubscriber<T> extends RxObserver<T>, FlowableSubscriber<T> {
    @Override
    void onSubscribe(Subscription s);
}
