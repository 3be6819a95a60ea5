/*
 * Handles a failed request for AddCreditCardViewModel: it disposes and clears the pending request
 * and stops loading, then shows a generic funds notification for an IOException, or marks the card
 * number invalid and refreshes the error text for any other error.
 */
package unnamed;

import io.reactivex.functions.Consumer;

import java.io.IOException;

import net.synovo.um.android.bossrevapp.R;

public final class LoadErrorConsumer implements Consumer {
    public final AddCreditCardViewModel presenter;

    @Override
    public final void accept(final Object o) {
        final AddCreditCardViewModel presenter = this.presenter;
        final Throwable t = (Throwable)o;
        presenter.pendingRequest.dispose();
        presenter.pendingRequest = null;
        presenter.setLoading(false);
        if (t instanceof IOException) {
            presenter.showFundsNotification(presenter.activity.getString(R.string.funds_generic_error));
        }
        else {
            presenter.isNumberInvalid = true;
            presenter.updateErrorMessage();
        }
    }
    
    public LoadErrorConsumer(final AddCreditCardViewModel presenter) {
        this.presenter = presenter;
    }
}
