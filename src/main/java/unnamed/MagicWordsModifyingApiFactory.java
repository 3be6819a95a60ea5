package unnamed;

import com.obnezo.app.mw.MagicWordsModifyingApi;
import com.squareup.moshi.Moshi;

import java.util.Objects;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Creates the session's MagicWordsModifyingApi on the given HTTP client, as ServiceProviderFactory
 * does for the get API. A new Retrofit and service are built on every get(); the component caches
 * the result.
 */
public final class MagicWordsModifyingApiFactory implements Provider<MagicWordsModifyingApi> {
    public final ComposeStabilityMarker module;
    public final Provider<OkHttpClient> clientProvider;
    public final Provider<Moshi> moshiProvider;

    public MagicWordsModifyingApiFactory(ComposeStabilityMarker module, Provider<OkHttpClient> clientProvider,
            Provider<Moshi> moshiProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.moshiProvider = moshiProvider;
    }

    @Override
    public MagicWordsModifyingApi get() {
        Objects.requireNonNull(module);
        MagicWordsModifyingApi api = new Retrofit.Builder()
                .baseUrl(AppModule.apiBaseUrl())
                .client(clientProvider.get())
                .addConverterFactory(MoshiConverterFactory.create(moshiProvider.get()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(MagicWordsModifyingApi.class);
        return Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
    }
}
