/*
 * Bundles the credit card read and modify APIs; the @Inject constructor lets the injector create
 * it, and both fields are then filled by field injection.
 */
package unnamed;

import com.obnezo.app.payment.creditcard.api.CreditCardGetApi;
import com.obnezo.app.payment.creditcard.api.CreditCardModifyingApi;

import javax.inject.Inject;

public class CreditCardApis {
    @Inject
    public CreditCardGetApi creditCardGetApi;
    @Inject
    public CreditCardModifyingApi creditCardModifyingApi;

    @Inject
    public CreditCardApis() {
    }
}
