/*
 * Each get call builds a new WalletStore and sets its BossCardModifyingApi field from the wrapped
 * provider, so no two calls share a store.
 */
package unnamed;

import com.obnezo.app.payment.bosscard.api.BossCardModifyingApi;

import javax.inject.Provider;

public final class BossCardModifyingApiProvider implements Provider {
    public final Provider<BossCardModifyingApi> apiProvider;

    public BossCardModifyingApiProvider(Provider<BossCardModifyingApi> provider) {
        this.apiProvider = provider;
    }

    @Override
    public Object get() {
        WalletStore repository = new WalletStore();
        repository.bossCardModifyingApi = this.apiProvider.get();
        return repository;
    }

}
