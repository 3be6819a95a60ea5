/*
 * Provider that builds one of two Retrofit-based objects, chosen by kind. Kind 0 creates a
 * DtcAuthModifyingApi from a ClientConfig. Any other kind builds a Retrofit for an ApiModule whose
 * client adds a header interceptor. Both use Moshi conversion and RxJava 2 call adapters, and each
 * get() call builds a fresh instance.
 */
package unnamed;

import com.obnezo.auth.internal.DtcAuthModifyingApi;

import java.util.HashMap;
import java.util.Objects;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class RetrofitProvider3 implements Provider {
    /**
     * module must be a ClientConfig when i is 0 and an ApiModule otherwise, or get() throws
     * ClassCastException.
     */
    public RetrofitProvider3(Object module, int i) {
        this.kind = i;
        this.module = module;
    }

    @Override
    public final Object get() {

        switch (kind) {

            case 0:

                ClientConfig config = ((ClientConfig) this.module);
                Objects.requireNonNull(config);


                Retrofit retrofit2 = new Retrofit.Builder()
                        .baseUrl(config.appVersion)
                        .client(config.streamingHttpClient)
                        .addConverterFactory(MoshiConverterFactory.create(config.jsonMoshi))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
                DtcAuthModifyingApi p = retrofit2.create(DtcAuthModifyingApi.class);
                Objects.requireNonNull(p, "Cannot return null from a non-@Nullable @Provides method");
                return p;

            default:

                ApiModule apiModule = (ApiModule) this.module;
                Objects.requireNonNull(apiModule);
                HashMap hashMap = new HashMap();
                hashMap.put("X-Api-Version", "3");
                // The header map goes to HeaderInterceptor, which is added to a copy built from
                // the module's client, so the original client is left unchanged.
                OkHttpClient r = apiModule.okHttpClient.newBuilder().addInterceptor(new HeaderInterceptor(hashMap)).build();
                Retrofit r2 = (new Retrofit.Builder()).baseUrl(apiModule.baseUrl).client(r).addConverterFactory(MoshiConverterFactory.create(apiModule.moshi)).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
                Objects.requireNonNull(r2, "Cannot return null from a non-@Nullable @Provides method");
                return r2;

        }
    }

    public final int kind;
    public final Object module;
}
