/*
 * Injection provider that builds a new UserProfileProvider on every get call, first pulling a
 * fresh value from each of its six component providers. The AdModule is only null-checked and
 * takes no part in building the result. get returns a raw Object, so callers must cast it.
 */
package unnamed;

import android.content.Context;

import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.user.UserController;

import java.util.Objects;

import javax.inject.Provider;

public final class ChatViewModelProvider implements Provider {
    public final AdModule module;
    public final Provider<ConversationController> conversationsProvider;
    public final Provider<TrackingManager> trackerProvider;
    public final Provider<UserController> userControllerProvider;
    public final Provider<PoppersInstanceManager> sessionProvider;
    public final Provider<BitmapCache> storeProvider;
    public final Provider<Context> contextProvider;

    /**
     * Arguments are stored by position, not by name: the second feeds conversationsProvider, the
     * third trackerProvider, the fourth userControllerProvider, and so on.
     */
    public ChatViewModelProvider(AdModule adModule, Provider<ConversationController> currencyStoreProvider, Provider<TrackingManager> experimentServiceProvider, Provider<UserController> sessionParamsHolderProvider, Provider<PoppersInstanceManager> executorSupplierProvider, Provider<BitmapCache> offersDataStoreProvider, Provider<Context> contextProvider2) {
        this.module = adModule;
        this.conversationsProvider = currencyStoreProvider;
        this.trackerProvider = experimentServiceProvider;
        this.userControllerProvider = sessionParamsHolderProvider;
        this.sessionProvider = executorSupplierProvider;
        this.storeProvider = offersDataStoreProvider;
        this.contextProvider = contextProvider2;
    }

    @Override
    public Object get() {
        AdModule module = this.module;
        ConversationController conversations = this.conversationsProvider.get();
        TrackingManager tracker = this.trackerProvider.get();
        UserController userController = this.userControllerProvider.get();
        PoppersInstanceManager session = this.sessionProvider.get();
        BitmapCache store = this.storeProvider.get();
        Context context = this.contextProvider.get();
        // Throws NullPointerException for a null module, but only after all six providers have
        // already been queried.
        Objects.requireNonNull(module);
        // The argument order differs from the field order: the user controller comes before the
        // tracker.
        return new UserProfileProvider(conversations, userController, tracker, session, store, context);
    }
}
