package unnamed;

import com.squareup.moshi.Moshi;

import java.io.File;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The content Retrofit (rates config, invite-friend config, calling-plan content): the plain read
 * client with the content disk cache.
 */
public final class ContentRetrofitFactory extends CachingRetrofitFactory {
    public ContentRetrofitFactory(CacheControlInterceptors module, Provider<OkHttpClient> clientProvider,
            Provider<File> cacheDirProvider, Provider<Moshi> moshiProvider) {
        super(module, clientProvider, cacheDirProvider, moshiProvider);
    }

    @Override
    protected String path() {
        return "content/";
    }
}
