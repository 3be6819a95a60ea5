package unnamed

import java.util.concurrent.Callable

/** Reads the value a [ConfigRefresher] holds now. */
class ConfigRefreshTask(private val refresher: ConfigRefresher) : Callable<Any> {
    override fun call(): Any = refresher.cachedValue()
}
