package unnamed

class MqttEventObserver(val owner: FlutterHost) : DisposableObserverBase2() {

    /**
     * One-shot: after the first event or error it disposes and unsubscribes itself.
     */
    override fun onSuccess(value: Any) {
        FlutterBridge.send(owner, "processMqttEvent", value as Map<String, Any>)
        DisposableUtils.dispose(upstream)
        owner.stateStore.unsubscribe(this)
    }

    override fun onError(throwable: Throwable) {
        DisposableUtils.dispose(upstream)
        owner.stateStore.unsubscribe(this)
    }
}
