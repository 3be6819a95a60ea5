/*
 * Supplies a new CreditCardApis on each get call, filling its two fields from the injected
 * providers with whatever they return at that moment.
 */
package unnamed;

import com.obnezo.app.payment.creditcard.api.CreditCardGetApi;
import com.obnezo.app.payment.creditcard.api.CreditCardModifyingApi;

import javax.inject.Provider;

public final class CreditCardPresenterFactory implements Provider {
    public final Provider<CreditCardGetApi> getApiProvider;
    public final Provider<CreditCardModifyingApi> modifyApiProvider;

    public CreditCardPresenterFactory(Provider<CreditCardGetApi> provider, Provider<CreditCardModifyingApi> provider2) {
        this.getApiProvider = provider;
        this.modifyApiProvider = provider2;
    }

    @Override
    public Object get() {
        // Returned as Object because the class implements the raw Provider type.
        CreditCardApis creditCardApis = new CreditCardApis();
        creditCardApis.creditCardGetApi = this.getApiProvider.get();
        creditCardApis.creditCardModifyingApi = this.modifyApiProvider.get();
        return creditCardApis;
    }
}
