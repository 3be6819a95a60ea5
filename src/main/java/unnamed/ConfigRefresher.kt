package unnamed

import io.reactivex.Single

/**
 * A config source that ActionHandler (kind 2) reads twice: the value it holds now and a fresh load
 * from its source; the two are zipped.
 */
interface ConfigRefresher {
    /** The value held now, read on the subscribing thread. */
    fun cachedValue(): Any

    /** Loads the current value from the source. */
    fun refreshSingle(): Single<out Any>
}
