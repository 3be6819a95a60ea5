package unnamed

import io.flutter.plugin.common.MethodChannel

/**
 * Answers Flutter's "resolveCountry" once with the looked-up country, then leaves the host's
 * stateStore.
 */
class CountryResolvedCallback(
    private val result: MethodChannel.Result,
    private val plugin: FlutterHost,
) : DisposableObserverBase2<Map<String, String>>() {
    override fun onSuccess(country: Map<String, String>) {
        result.success(country)
        remove()
    }

    override fun onError(e: Throwable) {
        result.error("invalid_arguments", "unknown country iso code", e.message)
        remove()
    }

    private fun remove() {
        dispose()
        plugin.stateStore.remove(this)
    }
}
