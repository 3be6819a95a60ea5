/*
 * Provider that builds a new SearchFilterViewModel on each get, taking a ContactRepository and a
 * BaseActivity from their providers.
 */
package unnamed;

import javax.inject.Provider;

public final class ServiceFactoryProvider implements Provider {
    public final Provider<ContactRepository> contactRepositoryProvider;
    public final Provider<BaseActivity> baseActivityProvider;

    public ServiceFactoryProvider(Provider<ContactRepository> contactRepositoryProvider, Provider<BaseActivity> baseActivityProvider) {
        this.contactRepositoryProvider = contactRepositoryProvider;
        this.baseActivityProvider = baseActivityProvider;
    }

    @Override
    public Object get() {
        // Both dependencies are fetched on every call, so each provider's scoping decides whether
        // instances are shared between view models.
        ContactRepository contactRepository = this.contactRepositoryProvider.get();
        BaseActivity baseActivity = this.baseActivityProvider.get();
        return new SearchFilterViewModel(contactRepository, baseActivity);
    }
}
