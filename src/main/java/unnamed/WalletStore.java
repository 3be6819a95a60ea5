package unnamed;

import com.obnezo.app.payment.bosscard.api.BossCardModifyingApi;

import javax.inject.Inject;

/**
 * Holds the Boss card (voucher) API of the payment controller, as CreditCardApis holds the card
 * APIs. Only the modifying API exists for Boss cards.
 */
public class WalletStore {
    @Inject
    public BossCardModifyingApi bossCardModifyingApi;

    @Inject
    public WalletStore() {
    }
}
