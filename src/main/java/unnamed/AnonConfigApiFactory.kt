/*
 * Builds the config-fetching API on each get(): it takes an OkHttpClient and a Moshi instance from
 * their providers, assembles a Retrofit instance on the module's base URL with a Moshi converter
 * and an RxJava2 call adapter, and returns the generated AnonConfigGetApi implementation.
 */
package unnamed

import com.obnezo.app.config.AnonConfigGetApi
import com.squareup.moshi.Moshi
import java.util.Objects
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class AnonConfigApiFactory(private val module: AppModule,
                           private val okHttpClientProvider: Provider<OkHttpClient>,
                           private val moshiProvider: Provider<Moshi>) : Provider<AnonConfigGetApi> {
    override fun get(): AnonConfigGetApi {
        val okHttpClient = okHttpClientProvider.get()
        val moshi = moshiProvider.get()
        val api = Retrofit.Builder()
                        .baseUrl(module.baseUrl)
                        .client(okHttpClient)
                        .addConverterFactory(MoshiConverterFactory.create(moshi))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build().create(AnonConfigGetApi::class.java)
        // A null here throws NullPointerException with this message instead of being handed on.
        return Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method")
    }
}
