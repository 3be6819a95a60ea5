/*
 * On error, disposes the presenter's pending disposable if there is one, then shows the network
 * error.
 */
package unnamed

class DisposeOnErrorLambda(val viewModel: ReminderFormPresenter) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        val disposable = viewModel.pendingDisposable
        if (disposable != null) {
            disposable.dispose()
        }

        ReminderFormPresenter.showNetworkError(viewModel)
    }
}
