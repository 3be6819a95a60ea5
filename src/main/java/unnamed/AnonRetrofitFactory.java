package unnamed;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * The anonymous payment Retrofit (AnonPaymentGetApi): the plain client, no session headers. Each
 * get() builds a new Retrofit; the component wraps it in a double check.
 */
public final class AnonRetrofitFactory implements Provider<Retrofit> {
    public final CacheControlInterceptors module;
    public final Provider<OkHttpClient> clientProvider;
    public final Provider<Moshi> moshiProvider;

    public AnonRetrofitFactory(CacheControlInterceptors module, Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.moshiProvider = moshiProvider;
    }

    @Override
    public Retrofit get() {
        return RetrofitBuilders.newBuilder(AppModule.apiBaseUrl() + "call-top-up/calltopupapi/", clientProvider.get())
                .addConverterFactory(MoshiConverterFactory.create(moshiProvider.get()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
