package unnamed;

import io.reactivex.SingleOnSubscribe;

/**
 * The work behind a Single: it gets the subscriber's emitter and signals one value or an error.
 */
public interface CallSubscriber<T> extends SingleOnSubscribe<T> {
}
