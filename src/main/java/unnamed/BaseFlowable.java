package unnamed;

import io.reactivex.Flowable;

/**
 * Joins Flowable with TypesystemUtils and RxObserver and adds no members of its own.
 */
public abstract class BaseFlowable<T> extends Flowable<T> implements TypesystemUtils<T>, RxObserver {

}
