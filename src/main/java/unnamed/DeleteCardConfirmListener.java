package unnamed;

import android.content.DialogInterface;

import com.obnezo.app.payment.PaymentController;

/**
 * The card form's delete confirmation (CreditCardFormBindingImpl, toolbar action "Delete"): removes
 * the account's saved card, then loads the account's payment state again. It runs like the form's
 * expiry-only update: the request is the form's requestSubscription, DisposeAction ends it and
 * handleError reports a failure.
 */
public final class DeleteCardConfirmListener implements DialogInterface.OnClickListener {
    public final AddCreditCardViewModel viewModel;

    public DeleteCardConfirmListener(AddCreditCardViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PaymentController paymentController = viewModel.paymentController;
        viewModel.requestSubscription = paymentController.topUpClient.creditCardModifyingApi.unsetCreditCard("android")
                .andThen(new PaymentCompletable(paymentController))
                .subscribeOn(AppSchedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(new DisposeAction(viewModel), new PushTokenSubscriber(viewModel, 0));
        viewModel.notifyPropertyChanged(335);
    }
}
