package unnamed

class CallVisibilityObserver(private val callViewModel: SendFlutterFragment) : ok1<Boolean>() {

    /**
     * Completion and error end the same way.
     */
    override fun onComplete() {
        lk1.a(b_3)
    }

    override fun onError(e: Throwable) {
        Logger.error(e, "unexpected error on observing closing Flutter Routes screen")
        lk1.a(b_3)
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
