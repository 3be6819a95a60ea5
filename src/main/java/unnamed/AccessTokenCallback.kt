/*
 * Forwards one access-token outcome to a Flutter MethodChannel: success passes the token string,
 * and failure reports an "unavailable" error carrying the exception message.
 */
package unnamed

import io.flutter.plugin.common.MethodChannel

class AccessTokenCallback(
    private val result: MethodChannel.Result,
    private val owner: FlutterHost,
) :
    DisposableObserverBase2<String>() {

    override fun onSuccess(value: String) {
        result.success(value)

        remove()
    }

    override fun onError(e: Throwable) {
        result.error(
            "unavailable",
            "obtaining access token failed",
            e.message,
        )

        remove()
    }

    /**
     * Both outcomes end here, so the callback answers once, is disposed, and is dropped from the
     * owner's stateStore.
     */
    private fun remove() {
        dispose()

        owner.stateStore.remove(this)
    }
}
