/*
 * Builds a Retrofit implementation of TokenizeApi for dependency injection. Each get() creates a
 * new OkHttp client and a new Retrofit instance with an RxJava2 call adapter, a scalars converter
 * and a Moshi converter built from the injected Moshi.
 */
package unnamed

import com.obnezo.app.payment.common.TokenizeApi
import com.squareup.moshi.Moshi
import java.util.Objects
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class TokenizeApiProvider (
        val module: CacheControlInterceptors,
        val moshiProvider: Provider<Moshi>) : Provider<TokenizeApi> {
    override fun get(): TokenizeApi {
        val moshi = moshiProvider.get()
        val api = Retrofit.Builder()
                .baseUrl("http://www.fakeurl.com")
                .client(OkHttpClient.Builder().retryOnConnectionFailure(true).build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()
                .create(TokenizeApi::class.java)
        // Throws NullPointerException with this message if create ever yields null.
        return Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method")
    }
}
