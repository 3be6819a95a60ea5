/*
 * Provides PoppersModifyingApi by building a fresh Retrofit instance on every get call. The
 * instance uses the OkHttpClient taken from the injected provider, Gson conversion and RxJava2
 * call adapters, and get returns the interface created from it. Nothing is cached, so callers that
 * need one shared instance must scope it themselves.
 */
package unnamed

import com.obnezo.app.poppers.sdk.server.PoppersModifyingApi

import java.util.Objects

import javax.inject.Provider

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class PoppersApiFactory(
    val module: ComposeStabilityMarker2,
    val okHttpClientProvider: Provider<OkHttpClient>
) : Provider<PoppersModifyingApi> {

    override fun get(): PoppersModifyingApi {
        val module = this.module
        // The provider is called before the module check, so it runs even if that check then
        // throws.
        val client = okHttpClientProvider.get()
        // This throws NullPointerException if module is null.
        Objects.requireNonNull(module)
        // The program's base-URL setting, as PoppersGetApi's factory (CallingControllerOrPoppersApiFactory) has it.
        val api = Retrofit.Builder().baseUrl(AppModule.apiBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build()
            .create(PoppersModifyingApi::class.java)
        // This throws NullPointerException with the given message if create yielded null.
        return Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method")
    }
}
