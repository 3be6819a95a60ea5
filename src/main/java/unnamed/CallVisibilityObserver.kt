package unnamed

class CallVisibilityObserver(private val callViewModel: SendFlutterFragment) : io.reactivex.observers.DisposableObserver<Boolean>() {

    /**
     * Completion and error end the same way.
     */
    override fun onComplete() {
        dispose()
    }

    override fun onError(e: Throwable) {
        Logger.error(e, "unexpected error on observing closing Flutter Routes screen")
        dispose()
    }

    override fun onNext(t: Boolean) {
        val visible = t
        val viewModel = callViewModel.viewModel
        // true (Flutter asked for the profile settings) opens the home settings drawer; false
        // (the money transfer closed) goes back. A null helper is skipped.
        if (visible) {
            viewModel.keyboardHelper?.openSettings()
        } else  {
            viewModel.keyboardHelper?.navigateBack()
        }
    }
}
