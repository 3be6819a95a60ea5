/*
 * Builds a new Retrofit for the call top-up API path on each get, using a client rebuilt from the
 * injected OkHttp one, Moshi conversion and RxJava 2 call adapters.
 */
package unnamed

import com.squareup.moshi.Moshi
import java.util.Objects
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

internal class RetrofitProvider6(
    private val module: CacheControlInterceptors,
    private val okHttpClient: Provider<OkHttpClient>,
    private val moshi: Provider<Moshi>
) : Provider<Retrofit> {

    override fun get(): Retrofit {
        val result = RetrofitBuilders.newBuilder(
            AppModule.apiBaseUrl() + "call-top-up/calltopupapi/",
            okHttpClient.get().newBuilder().build()
        ).addConverterFactory(MoshiConverterFactory.create(moshi.get()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        // Throws with this message if the builder yields null.
        return Objects.requireNonNull(result, "Cannot return null from a non-@Nullable @Provides method")
    }
}
