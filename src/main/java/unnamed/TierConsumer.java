/*
 * Receives a Tier from an RxJava stream and applies it to the presenter: updates its tier holder,
 * records it as the selected tier, then notifies property 431.
 */
package unnamed;

import com.obnezo.app.payment.common.response.Tier;

import io.reactivex.functions.Consumer;

public final class TierConsumer implements Consumer {
    public final BaseTopUpPresenter presenter;

    @Override
    public final void accept(Object obj) {
        BaseTopUpPresenter presenter = this.presenter;
        Tier tier = (Tier) obj;
        presenter.tierHolder.update(tier);
        presenter.selectedTier = tier;
        presenter.notifyPropertyChanged(431);
    }

    public TierConsumer(BaseTopUpPresenter baseTopUpPresenter) {
        this.presenter = baseTopUpPresenter;
    }
}
