package unnamed;

import okhttp3.OkHttpClient;

import java.util.Objects;

import javax.inject.Provider;

/**
 * The calling library's HTTP client, as CallSdk handed it to the module.
 */
public final class CallingOkHttpClientProvider implements Provider<OkHttpClient> {
    public final CallingSdkModule module;

    public CallingOkHttpClientProvider(CallingSdkModule module) {
        this.module = module;
    }

    @Override
    public OkHttpClient get() {
        return Objects.requireNonNull(module.okHttpClient, "Cannot return null from a non-@Nullable @Provides method");
    }
}
