package unnamed

/**
 * Listens to the Flutter host's loading relay for the screen it was made for: the host sends true
 * when the Flutter side pops or closes its route ("pop", "closeMoneyTransfer"), and the activity
 * then finishes.
 */
class ControllerStateObserver(val activity: BaseFlutterActivity) : DisposableObserverBase<Boolean>() {

    override fun onNext(close: Boolean) {
        if (close) {
            activity.finish()
        }
    }

    override fun onError(e: Throwable) {
        Logger.error(e, "unexpected error")
        dispose()
    }

    override fun onComplete() {
        dispose()
    }
}
