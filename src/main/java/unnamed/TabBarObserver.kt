/*
 * Forwards each Boolean from tab bar events to the host's soft input visibility; on error it logs
 * and disposes, and on completion it disposes too.
 */
package unnamed

import io.reactivex.internal.disposables.DisposableHelper

class TabBarObserver(
    @JvmField val host: SoftInputController
) : DisposableObserverBase<Boolean>() {

    override fun onNext(value: Boolean) {
        host.setSoftInputVisible(value)
    }

    override fun onError(e: Throwable) {
        Logger.error(e, "unexpected error on observing tab bar events")
        DisposableHelper.dispose(disposableRef)
    }

    override fun onComplete() {
        DisposableHelper.dispose(disposableRef)
    }
}
