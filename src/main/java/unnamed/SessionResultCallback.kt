/*
 * Sends the result of one observed operation back to a Flutter method call. It then disposes
 * itself and removes itself from the session's stateStore.
 */
package unnamed

import io.flutter.plugin.common.MethodChannel

class SessionResultCallback(
    private val result: MethodChannel.Result,
    private val session: FlutterHost,
) : DisposableObserverBase2<Any>() {
    override fun onError(e: Throwable) {
        // Any RuntimeException is reported as a missing user session, and every other error is
        // reported as generic.
        if (e is RuntimeException) {
            result.error("unavailable", "no user session", null)
        } else {
            result.error("generic", "unexpected error", null)
        }
        dispose()
        session.stateStore.remove(this@SessionResultCallback)
    }

    override fun onSuccess(parsingResults: Any) {
        result.success(parsingResults as Map<*, *>?)
        dispose()
        session.stateStore.remove(this@SessionResultCallback)
    }
}
