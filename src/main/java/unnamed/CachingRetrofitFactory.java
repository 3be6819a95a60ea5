package unnamed;

import com.squareup.moshi.Moshi;

import java.io.File;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Base of the content and rates Retrofits: the given client with a disk cache in the given
 * directory, responses kept for two hours (CacheHeaderInterceptor) and a cached failure retried
 * from the network (OfflineCacheInterceptor). Each get() builds a new Retrofit.
 */
public abstract class CachingRetrofitFactory implements Provider<Retrofit> {
    /** Size of each HTTP disk cache. */
    public static final long CACHE_SIZE = 10L * 1024 * 1024;

    public final CacheControlInterceptors module;
    public final Provider<OkHttpClient> clientProvider;
    public final Provider<File> cacheDirProvider;
    public final Provider<Moshi> moshiProvider;

    protected CachingRetrofitFactory(CacheControlInterceptors module, Provider<OkHttpClient> clientProvider,
            Provider<File> cacheDirProvider, Provider<Moshi> moshiProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.cacheDirProvider = cacheDirProvider;
        this.moshiProvider = moshiProvider;
    }

    /** The service path under the API base URL, ending in '/'. */
    protected abstract String path();

    @Override
    public Retrofit get() {
        OkHttpClient client = clientProvider.get().newBuilder()
                .cache(new Cache(cacheDirProvider.get(), CACHE_SIZE))
                .addNetworkInterceptor(new CacheControlInterceptors.CacheHeaderInterceptor())
                .addInterceptor(new CacheControlInterceptors.OfflineCacheInterceptor())
                .build();
        return RetrofitBuilders.newBuilder(AppModule.apiBaseUrl() + path(), client)
                .addConverterFactory(MoshiConverterFactory.create(moshiProvider.get()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
