package unnamed

/**
 * Any emission, true or false, re-runs fragment setup; the value itself is ignored.
 */
class BackNavigationObserver(val listener: FlutterHostFragment) : DisposableObserverBase<Boolean>() {
    override fun onComplete() {
        DisposableUtils.dispose(upstream)
    }

    override fun onError(e: Throwable) {
        errorLog(e, "unexpected error on observing p2p back navigation event")
        DisposableUtils.dispose(upstream)
    }

    override fun onNext(t: Boolean) {
        listener.setupFlutterFragment()
    }
}
