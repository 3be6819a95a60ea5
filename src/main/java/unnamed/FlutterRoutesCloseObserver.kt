/*
 * Handles Boolean emissions: a true value calls onFinished on the host view model's chat
 * controller, if one exists. Completion disposes the observer, and an error is logged first, then
 * disposed.
 */
package unnamed

class FlutterRoutesCloseObserver(private val host: FlutterHostFragment) :
    DisposableObserverBase<Any>() {
    override fun onComplete() {
        dispose()
    }

    override fun onError(e: Throwable) {
        Logger.error(e, "unexpected error on observing closing Flutter Routes screen")
        dispose()
    }

    override fun onNext(o: Any) {
        if (o as Boolean) {
            val controller = host.viewModel.chatController
            controller?.onFinished()
        }
    }
}
