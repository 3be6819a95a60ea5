/*
 * Sends a successful value to Flutter as a processMqttEvent map; on success or error it disposes
 * itself and leaves the owner's stateStore.
 */
package unnamed

class MqttEventObserver(val owner: FlutterHost) : DisposableObserverBase2<Any>() {

    override fun onSuccess(value: Any) {
        owner.sendEvent("processMqttEvent", value as Map<String, Any>)
        dispose()
        owner.stateStore.remove(this)
    }

    override fun onError(throwable: Throwable) {
        dispose()
        owner.stateStore.remove(this)
    }
}
