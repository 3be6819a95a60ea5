package unnamed;

/**
 * Redeclares onSubscribe2 from RxObserver without adding any methods.
 */
public interface TypedSubscriber<T> extends RxObserver<T> {
    @Override
    void onSubscribe2(StreamSubscription s);
}
