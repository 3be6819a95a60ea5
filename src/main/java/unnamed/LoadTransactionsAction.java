package unnamed;

import io.reactivex.functions.Action;

import java.util.Date;

/**
 * Order matters: the previous work is disposed and the views are reset before the new load starts.
 */
public final class LoadTransactionsAction implements Action {
  public final AddCreditCardViewModel viewModel;

  public LoadTransactionsAction(AddCreditCardViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public final void run() {
    viewModel.previousDisposable.dispose();
    viewModel.active = false;
    viewModel.resetViews();
    viewModel.updateViews();
    // The calendar time is read once here, and that moment is used for the whole load.
    Date time = viewModel.calendar.getTime();
    viewModel.loadDisposable = viewModel.repository.load(viewModel.cardIds.toArray(new String[0]))
        .flatMap(new ViewModelDateFunction(viewModel, time, 1))
        .subscribeOn(AppSchedulers.computationScheduler)
        .observeOn(MainThreadSchedulers.mainThread())
        .subscribe(new ViewModelConsumer(viewModel, 0), error -> viewModel.handleError(error));
  }
}
