package unnamed;

import org.reactivestreams.Subscriber;

import io.reactivex.Flowable;

/**
 * Joins Flowable with TypesystemUtils and Subscriber and adds no members of its own.
 */
public abstract class BaseFlowable<T> extends Flowable<T> implements TypesystemUtils<T>, Subscriber {

}
