/*
 * Builds the Retrofit client for `CRMModifyingApi` each time `get()` is called, using the base
 * URL, OkHttp client and Moshi instance held by the `ApiModule` passed to the constructor.
 */
package unnamed;

import com.obnezo.sdk.user.CRMModifyingApi;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class CRMModifyingApiProvider implements Provider {
    public final ApiModule module;

    public CRMModifyingApiProvider(ApiModule apiModule) {
        this.module = apiModule;
    }

    @Override
    public final Object get() {
        ApiModule apiModule = this.module;
        Retrofit.Builder addConverterFactory = new Retrofit.Builder().baseUrl(apiModule.baseUrl).client(apiModule.okHttpClient).addConverterFactory(MoshiConverterFactory.create(apiModule.moshi));
        CRMModifyingApi cRMModifyingApi = RetrofitFactory.create(addConverterFactory, CRMModifyingApi.class);
        // A null from `RetrofitFactory` fails here with a `NullPointerException`, so callers of
        // `get()` never receive null.
        Objects.requireNonNull(cRMModifyingApi, "Cannot return null from a non-@Nullable @Provides method");
        return cRMModifyingApi;
    }
}
