package unnamed;

import com.squareup.moshi.Moshi;

import java.io.File;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The rates Retrofit (RatesRequestGetApi): the authenticated read client with the rates disk cache.
 */
public final class RatesRetrofitFactory extends CachingRetrofitFactory {
    public RatesRetrofitFactory(CacheControlInterceptors module, Provider<OkHttpClient> clientProvider,
            Provider<File> cacheDirProvider, Provider<Moshi> moshiProvider) {
        super(module, clientProvider, cacheDirProvider, moshiProvider);
    }

    @Override
    protected String path() {
        return "call-top-up/calltopupapi/";
    }
}
