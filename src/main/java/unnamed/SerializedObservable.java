package unnamed;

/**
 * A subject (an Observable that is also an Observer, see Observable2) whose callers may push from
 * several threads; implementations pass the calls on one at a time (SerializedObserver).
 */
public abstract class SerializedObservable<T> extends Observable2<T> {
}
