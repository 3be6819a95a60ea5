/*
 * Forwards each product selection to the adapter's tierSubject as a Tier; an item of any other
 * type makes the cast throw.
 */
package unnamed;

import com.obnezo.app.payment.common.response.Tier;

public final class TierResultListener implements ProductSelectionModel.ProductSelectionHandler {
    public final FundingTierAdapter subject;

    public TierResultListener(FundingTierAdapter adapter) {
        this.subject = adapter;
    }

    @Override
    public final void onProductSelected(Object item) {
        subject.tierSubject.onNext((Tier)item);
    }
}
