package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * The migration steps, from ChatSessionModule.
 */
public final class ChatSessionModule_ProvideChatSessionActionsFactory implements Provider<java.util.List<ChatSessionActions>> {
    public final ChatSessionModule module;
    public final Provider<ChatSessionActions> verifierProvider;

    public ChatSessionModule_ProvideChatSessionActionsFactory(ChatSessionModule module, Provider<ChatSessionActions> verifierProvider) {
        this.module = module;
        this.verifierProvider = verifierProvider;
    }

    @Override
    public java.util.List<ChatSessionActions> get() {
        java.util.List<ChatSessionActions> value = module.provideChatSessionActions(verifierProvider.get());
        Objects.requireNonNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
