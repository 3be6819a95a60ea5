/*
 * Rebuilds the host's Flutter fragment on every back-navigation event and disposes itself once the
 * stream completes or fails.
 */
package unnamed

class BackNavigationObserver(val listener: FlutterHostFragment) : DisposableObserverBase<Boolean>() {
    override fun onComplete() {
        dispose()
    }

    override fun onError(e: Throwable) {
        Logger.error(e, "unexpected error on observing p2p back navigation event")
        dispose()
    }

    override fun onNext(t: Boolean) {
        listener.setupFlutterFragment()
    }
}
