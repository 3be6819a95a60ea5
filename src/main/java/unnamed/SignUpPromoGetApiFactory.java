package unnamed;

import com.obnezo.app.flutter.sign_up_promo.SignUpPromoGetApi;
import com.squareup.moshi.Moshi;

import java.util.Objects;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * The sign-up promo API (getsignuppromostatus) on the authenticated read client.
 */
public final class SignUpPromoGetApiFactory implements Provider<SignUpPromoGetApi> {
    public final CacheControlInterceptors module;
    public final Provider<OkHttpClient> clientProvider;
    public final Provider<Moshi> moshiProvider;

    public SignUpPromoGetApiFactory(CacheControlInterceptors module, Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.moshiProvider = moshiProvider;
    }

    @Override
    public SignUpPromoGetApi get() {
        SignUpPromoGetApi api = RetrofitBuilders.newBuilder(AppModule.apiBaseUrl() + "call-top-up/calltopupapi/", clientProvider.get())
                .addConverterFactory(MoshiConverterFactory.create(moshiProvider.get()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(SignUpPromoGetApi.class);
        return Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
    }
}
