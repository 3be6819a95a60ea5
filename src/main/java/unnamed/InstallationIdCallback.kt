package unnamed

import io.flutter.plugin.common.MethodChannel

/** Answers Flutter's "installationId" call once, then leaves the host's stateStore. */
class InstallationIdCallback(
    private val result: MethodChannel.Result,
    private val owner: FlutterHost,
) : DisposableObserverBase2<String>() {

    override fun onSuccess(value: String) {
        result.success(value)
        dispose()
        owner.stateStore.remove(this)
    }

    override fun onError(e: Throwable) {
        result.error("unavailable", "obtaining installation id failed", e.message)
        dispose()
        owner.stateStore.remove(this)
    }
}
