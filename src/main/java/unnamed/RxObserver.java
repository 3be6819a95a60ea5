package unnamed;

/**
 * Receives a stream's subscription, its values, and its error or completion.
 */
public interface RxObserver<T> {
   void onError(Throwable error);

   void onComplete();

   void onSubscribe(StreamSubscription subscription);

   void onNext(T value);
}
