/*
 * Builds a new ChatRepositoryImpl on every get() call from four injected providers, asking each
 * provider for its value at that moment rather than holding one repository.
 */
package unnamed;

import android.content.Context;

import javax.inject.Provider;

public final class ChatRepositoryImplFactory implements Provider {
    public final Provider<BaseActivity> contextProvider;

    public final Provider<AttachmentCache> attachmentCacheProvider;

    public final Provider<ChatController> chatDataSourceProvider;

    public final Provider<ShareMediaViewModel> networkClientProvider;

    public ChatRepositoryImplFactory(Provider<BaseActivity> contextProvider, Provider<AttachmentCache> attachmentCacheProvider, Provider<ChatController> chatDataSourceProvider, Provider<ShareMediaViewModel> networkClientProvider) {
        this.contextProvider = contextProvider;
        this.attachmentCacheProvider = attachmentCacheProvider;
        this.chatDataSourceProvider = chatDataSourceProvider;
        this.networkClientProvider = networkClientProvider;
    }

    /**
     * Providers are queried in constructor-argument order, and whatever each returns is handed
     * straight to ChatRepositoryImpl without checks.
     */
    @Override
    public Object get() {
        return new ChatRepositoryImpl(contextProvider.get(), attachmentCacheProvider.get(), chatDataSourceProvider.get(), networkClientProvider.get());
    }
}
