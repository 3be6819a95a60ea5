/*
 * Forwards each tab-bar Boolean event to the view model as keyboard visibility, and disposes its
 * own subscription reference when the stream completes or errors.
 */
package unnamed

import io.reactivex.internal.disposables.DisposableHelper

class TabBarEventObserver(val tabBar:SendFlutterViewModel): DisposableObserverBase<Boolean>() {
    override fun onComplete() {
        DisposableHelper.dispose(disposableRef)
    }

    override fun onError(e: Throwable) {
        Logger.error(e, "unexpected error on observing tab bar events")
        DisposableHelper.dispose(disposableRef)
    }

    override fun onNext(t: Boolean) {
        tabBar.setKeyboardVisible(t)
    }
}
