/*
 * Serves two API types through one Provider class. providerId 0 casts the module to
 * CacheControlInterceptors and creates RatesRequestGetApi from the Retrofit that retrofitProvider
 * supplies. Any other id casts it to ApiModule and creates PlaceGetApi. Retrofit.create builds a
 * new proxy on each get.
 */
package unnamed

import com.obnezo.app.payment.common.RatesRequestGetApi
import com.obnezo.sdk.conversations.PlaceGetApi
import java.util.Objects
import javax.inject.Provider
import retrofit2.Retrofit

class RetrofitApiProvider(
  private val module: Any,
  private val retrofitProvider: Provider<*>,
  private val providerId: Int
  ) : Provider<Any> {

  override fun get(): Any {
    // A module whose type does not match the chosen id fails the cast with ClassCastException
    // before Retrofit is fetched.
    return when (providerId) {
      0 -> {
        val ratesModule = this.module as CacheControlInterceptors
        val retrofit = retrofitProvider.get() as Retrofit
        Objects.requireNonNull(ratesModule)
        val api = retrofit.create(RatesRequestGetApi::class.java)
        Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method")
        api
      }
      else -> {
        val apiModule = this.module as ApiModule
        val retrofit = retrofitProvider.get() as Retrofit
        Objects.requireNonNull(apiModule)
        val api = retrofit.create(PlaceGetApi::class.java)
        Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method")
        api
      }
    }
  }
}
