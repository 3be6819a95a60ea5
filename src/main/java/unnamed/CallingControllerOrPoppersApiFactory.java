package unnamed;

import com.obnezo.app.poppers.sdk.server.PoppersGetApi;

import java.util.Objects;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Two session bindings behind one factory, picked by kind: 0 hands out the calling library's
 * CallingController (the calling module and the CallSdk provider), 1 creates the PoppersGetApi on
 * the given HTTP client (the poppers module and the client provider), as PoppersApiFactory does
 * for the modifying API.
 */
public final class CallingControllerOrPoppersApiFactory implements Provider<Object> {
    public final Object module;
    public final Provider<?> dependency;
    public final int kind;

    public CallingControllerOrPoppersApiFactory(Object module, Provider<?> dependency, int kind) {
        this.module = module;
        this.dependency = dependency;
        this.kind = kind;
    }

    @Override
    public Object get() {
        if (kind == 0) {
            Objects.requireNonNull((SampleDataWriter) this.module);
            // The SDK is started first; its own graph then holds the controller.
            Objects.requireNonNull((CallSdk) this.dependency.get());
            CallingController controller = ((CallingComponent) CallSdk.instance).repositoryProvider.get();
            return Objects.requireNonNull(controller, "Cannot return null from a non-@Nullable @Provides method");
        }
        Objects.requireNonNull((ComposeStabilityMarker2) this.module);
        OkHttpClient client = (OkHttpClient) this.dependency.get();
        PoppersGetApi api = new Retrofit.Builder().baseUrl(AppModule.apiBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build()
                .create(PoppersGetApi.class);
        return Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
    }
}
