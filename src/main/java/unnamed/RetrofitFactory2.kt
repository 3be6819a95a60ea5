/*
 * Builds a new Retrofit instance for the call top-up API on every get call, taking the OkHttp
 * client and Moshi from their providers.
 */
package unnamed

import com.squareup.moshi.Moshi
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class RetrofitFactory2(
    private val module: CacheControlInterceptors,
    private val clientProvider: Provider<OkHttpClient>,
    private val moshiProvider: Provider<Moshi>,
) : Provider<Retrofit> {
    override fun get(): Retrofit {
        val client = clientProvider.get()
        val moshi = moshiProvider.get()
        // The base URL is the app's API root plus the call-top-up path. Moshi converts bodies, and
        // RxJava 2 adapters handle the return types.
        return RetrofitBuilders.newBuilder(
            AppModule.apiBaseUrl() + "call-top-up/calltopupapi/",
            client.newBuilder().build(),
        ).addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
    }
}
