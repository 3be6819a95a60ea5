package unnamed

class FlutterRoutesCloseObserver(private val host: FlutterHostFragment) :
    DisposableObserverBase() {
    override fun onComplete() {
        DisposableUtil.dispose(disposable)
    }

    override fun onError(e: Throwable) {
        Logger.error(e, "unexpected error on observing closing Flutter Routes screen")
        DisposableUtil.dispose(disposable)
    }

    override fun onNext(o: Any) {
        // Only true finishes the controller; a null controller is skipped, and non-Boolean items
        // throw.
        if (o as Boolean) {
            val controller = host.getViewModel().chatController
            controller?.onFinished()
        }
    }
}
