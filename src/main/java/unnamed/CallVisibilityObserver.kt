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
        // The keyboard helper resumes while visible and pauses otherwise; a null helper is
        // skipped.
        if (visible) {
            viewModel.keyboardHelper?.resume()
        } else  {
            viewModel.keyboardHelper?.pause()
        }
    }
}
