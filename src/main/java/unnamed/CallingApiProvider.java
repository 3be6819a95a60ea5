package unnamed;

import com.obnezo.calling.internal.CallingApi;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * The calling library's REST API, on the calling server URL and HTTP client the module was
 * given by CallSdk.
 */
public final class CallingApiProvider implements Provider<CallingApi> {
    public final CallingSdkModule module;

    public CallingApiProvider(CallingSdkModule module) {
        this.module = module;
    }

    @Override
    public CallingApi get() {
        CallingApi api = new Retrofit.Builder()
                .baseUrl(module.providedValue)
                .client(module.okHttpClient)
                .addConverterFactory(MoshiConverterFactory.create(module.moshi))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(CallingApi.class);
        return Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
    }
}
