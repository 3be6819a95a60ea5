/*
 * Injection provider that builds a new ContactController on each get. It fills in the app manager
 * and context from the injected providers, builds an AddressBookRepository from those two values,
 * and calls init before returning the controller.
 */
package unnamed;

import android.content.Context;

import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

/**
 * Raw Provider, so get returns Object and callers cast the result themselves.
 */
public final class ContactControllerProvider implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<MessagingAppManager> storeProvider;
    public final Provider<UserController> userControllerProvider;

    @Override
    public Object get() {
        Provider<MessagingAppManager> provider = this.storeProvider;
        Provider<Context> provider2 = this.contextProvider;
        Provider<UserController> provider3 = this.userControllerProvider;
        ContactController instance = new ContactController();
        ContactController contactController = instance;
        // Both fields are set before the repository is built, because its constructor arguments
        // are read back from the controller.
        contactController.appManager = provider.get();
        contactController.context = provider2.get();
        contactController.addressBookRepository = new AddressBookRepository(contactController.appManager,
                new AddressBookReader(contactController.context));
        UserController userController = provider3.get();
        // init runs only after appManager, context and addressBookRepository are all set.
        contactController.init();
        return instance;
    }

    public ContactControllerProvider(Provider<MessagingAppManager> provider, Provider<Context> provider2, Provider<UserController> provider3) {
        this.storeProvider = provider;
        this.contextProvider = provider2;
        this.userControllerProvider = provider3;
    }
}
