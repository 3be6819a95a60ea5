package unnamed;

import android.content.Context;

import java.io.File;

import javax.inject.Provider;

/**
 * The HTTP cache directory of the content Retrofit (rates config, invite and calling-plan content),
 * next to the rates cache under the app cache dir. Nothing here creates the directory.
 */
public final class ContentCacheDirFactory implements Provider<File> {
    public final CacheControlInterceptors module;
    public final Provider<Context> contextProvider;

    public ContentCacheDirFactory(CacheControlInterceptors module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public File get() {
        return new File(contextProvider.get().getCacheDir(), "http-cache-content");
    }
}
