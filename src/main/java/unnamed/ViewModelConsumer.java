package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Kind 0: the card form's new card is saved; the request is done (disposed, as the form's other
 * save, DisposeAction, leaves it) and the form goes on to where it was opened for
 * (AddCreditCardViewModel.handleNavigation).
 */
public final class ViewModelConsumer implements Consumer<Object> {
    public final AddCreditCardViewModel viewModel;
    public final int kind;

    public ViewModelConsumer(AddCreditCardViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void accept(Object token) {
        viewModel.requestSubscription.dispose();
        viewModel.setLoading(false);
        // A form not on screen goes on when it is resumed (CreditCardInputFragment.onResume).
        if (viewModel.disposableManaged) {
            viewModel.handleNavigation();
        }
    }
}
