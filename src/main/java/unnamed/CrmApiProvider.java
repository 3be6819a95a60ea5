/*
 * Supplies the CRM API client. Each call to get builds a new Retrofit instance from the module's
 * base URL, HTTP client and Moshi converter. It then creates the CRMGetApi service through
 * RetrofitFactory and rejects a null result with a NullPointerException.
 */
package unnamed;

import com.obnezo.sdk.user.CRMGetApi;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class CrmApiProvider implements Provider {
    public final ApiModule module;

    public CrmApiProvider(ApiModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        ApiModule module = this.module;
        Objects.requireNonNull(module);
        CRMGetApi api = RetrofitFactory.create(new Retrofit.Builder().baseUrl(module.baseUrl)
                .client(module.okHttpClient)
                .addConverterFactory(MoshiConverterFactory.create(module.moshi)), CRMGetApi.class);
        Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
        return api;
    }
}
