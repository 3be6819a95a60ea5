package unnamed;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Builds the session's ContactRepository over the messaging SDK's ConversationController, as
 * ConversationControllerOrBossShareApiFactory reads it: the SDK is asked for first, so its
 * construction has filled MessagingSdk.instance.
 */
public final class ContactRepositoryFactory implements Provider<ContactRepository> {
    public final AdModule module;
    public final Provider<MessagingSdk> messagingSdkProvider;
    public final Provider<PurchaseErrorMapper> callingPlansProvider;

    public ContactRepositoryFactory(AdModule module, Provider<MessagingSdk> messagingSdkProvider,
            Provider<PurchaseErrorMapper> callingPlansProvider) {
        this.module = module;
        this.messagingSdkProvider = messagingSdkProvider;
        this.callingPlansProvider = callingPlansProvider;
    }

    @Override
    public ContactRepository get() {
        Objects.requireNonNull(messagingSdkProvider.get());
        Objects.requireNonNull(module);
        AppDependencyComponent sdk = (AppDependencyComponent) MessagingSdk.instance;
        ContactRepository repository = new ContactRepository(sdk.conversationControllerProvider.get());
        repository.callHistory = sdk.callHistoryControllerProvider.get();
        repository.catalogRepository = callingPlansProvider.get();
        return repository;
    }
}
