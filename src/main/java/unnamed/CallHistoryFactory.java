/*
 * Builds a new CallHistoryRepository on every get() call, taking one instance from each of its
 * three providers and passing them in a fixed order: the call-history API, then the conversation
 * controller, then the JSON preferences store.
 */
package unnamed;

import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.server.CallHistoryGetApi;

import javax.inject.Provider;

public final class CallHistoryFactory implements Provider {
    public final Provider<CallHistoryGetApi> apiProvider;
    public final Provider<ConversationController> conversationsProvider;
    public final Provider<JsonPreferences> storeProvider;

    public CallHistoryFactory(Provider<CallHistoryGetApi> api, Provider<ConversationController> conversationsProvider, Provider<JsonPreferences> store) {
        this.apiProvider = api;
        this.conversationsProvider = conversationsProvider;
        this.storeProvider = store;
    }

    @Override
    public Object get() {
        return new CallHistoryRepository(this.apiProvider.get(), this.conversationsProvider.get(), this.storeProvider.get());
    }
}
