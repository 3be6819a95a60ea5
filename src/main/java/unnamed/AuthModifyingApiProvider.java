package unnamed;

import com.obnezo.auth.internal.AuthModifyingApi;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Builds the AuthModifyingApi (SSO token and login) on the ClientConfig's base URL and client.
 */
public final class AuthModifyingApiProvider implements Provider<AuthModifyingApi> {
    public final ClientConfig config;

    public AuthModifyingApiProvider(ClientConfig config) {
        this.config = config;
    }

    @Override
    public AuthModifyingApi get() {
        AuthModifyingApi api = new Retrofit.Builder()
                .baseUrl(config.baseUrl)
                .client(config.httpClient)
                .addConverterFactory(MoshiConverterFactory.create(config.jsonMoshi))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(AuthModifyingApi.class);
        Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
        return api;
    }
}
