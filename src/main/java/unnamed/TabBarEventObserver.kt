package unnamed

class TabBarEventObserver(val tabBar:SoftInputController2): DisposableObserverBase<Boolean>() {
    override fun onComplete() {
        DisposableUtils.dispose(upstream)
    }

    override fun onError(e: Throwable) {
        errorLog(e, "unexpected error on observing tab bar events")
        DisposableUtils.dispose(upstream)
    }

    /**
     * Each emission sets keyboard visibility directly to the emitted value.
     */
    override fun onNext(t: Boolean) {
        tabBar.setKeyboardVisible(t)
    }
}
