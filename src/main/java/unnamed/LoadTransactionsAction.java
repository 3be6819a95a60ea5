package unnamed;

import io.reactivex.functions.Action;

import java.util.Date;

/**
 * Order matters: the number check is disposed and the views are reset before the save of the card starts.
 */
public final class LoadTransactionsAction implements Action {
  public final AddCreditCardViewModel viewModel;

  public LoadTransactionsAction(AddCreditCardViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public final void run() {
    viewModel.pendingRequest.dispose();
    viewModel.isNumberInvalid = false;
    viewModel.updateErrorMessage();
    viewModel.updateSubmitState();
    // The expiry time is read once here, and that moment is used for the whole save.
    Date time = viewModel.expiryDate.getTime();
    viewModel.requestSubscription = viewModel.adController.fetchAdClicked(viewModel.errorLog.toArray(new String[0]))
        .flatMap(new AdFunction2(viewModel, time, 1))
        .subscribeOn(AppSchedulers.computationScheduler)
        .observeOn(MainThreadSchedulers.mainThread())
        .subscribe(new ViewModelConsumer(viewModel, 0), error -> viewModel.handleError((Throwable) error));
  }
}
