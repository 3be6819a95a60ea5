package unnamed;

import com.obnezo.app.payment.common.response.Tier;
import com.obnezo.app.payment.creditcard.api.response.CreditCardProduct;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * The amount picked in the low-funds dialog's tier list: it becomes the presenter's selected tier
 * (and its index among the credit-card tiers, matched by send value, as the preselection does).
 */
public final class AmountSelectionConsumer implements Consumer<Tier> {
    public final BaseTopUpPresenter presenter;

    public AmountSelectionConsumer(BaseTopUpPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Tier tier) {
        presenter.selectedTier = tier;
        if (presenter.creditCardProducts != null && presenter.creditCardProducts.getTiers() != null) {
            List<CreditCardProduct> tiers = presenter.creditCardProducts.getTiers();
            for (int i = 0; i < tiers.size(); i++) {
                if (tiers.get(i).sendValue() == tier.sendValue()) {
                    presenter.selectedTierIndex = i;
                    break;
                }
            }
        }
        presenter.notifyPropertyChanged(431);
    }
}
