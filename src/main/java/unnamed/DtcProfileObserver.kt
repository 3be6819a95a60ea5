/*
 * Hands a single Boolean outcome or an error to a Flutter method-channel result, then disposes
 * itself and leaves the owner's stateStore.
 */
package unnamed

import io.flutter.plugin.common.MethodChannel

class DtcProfileObserver(val result: MethodChannel.Result, val owner: FlutterHost) : DisposableObserverBase2<Boolean>() {

    override fun onError(e: Throwable) {
        result.error("unavailable", "obtaining userHasDTCProfile failed", e.message)
        dispose()
        owner.stateStore.remove(this)
    }

    override fun onSuccess(o: Boolean) {
        result.success(o)
        dispose()
        owner.stateStore.remove(this)
    }
}
