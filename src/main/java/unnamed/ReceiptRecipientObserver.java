package unnamed;

/**
 * Receives the contact details of the receipt's recipient number and makes them the receipt's
 * order state, so the receipt shows the contact's name and avatar.
 */
public final class ReceiptRecipientObserver extends DisposableObserverBase2<DisplayDetails> {
    public final FundsImtuFlowViewModel viewModel;
    public final String number;

    public ReceiptRecipientObserver(FundsImtuFlowViewModel viewModel, String number) {
        this.viewModel = viewModel;
        this.number = number;
    }

    @Override
    public void onSuccess(DisplayDetails details) {
        viewModel.conversationDisposable = null;
        viewModel.setState(new ErrorMessageHolder(details, number));
    }

    @Override
    public void onError(Throwable e) {
        viewModel.conversationDisposable = null;
        Logger.error(e, "receipt recipient lookup failed");
    }
}
