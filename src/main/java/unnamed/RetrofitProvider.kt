/*
 * Builds Retrofit from an injected OkHttp client and Moshi, where Moshi converts bodies and
 * RxJava2 adapts calls to reactive types. The client is copied through newBuilder().build(),
 * giving a separate instance that shares the original's configuration.
 */
package unnamed

import com.squareup.moshi.Moshi
import java.util.Objects
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class RetrofitProvider(
  private val module: RetrofitModule,
  private val httpClientProvider: Provider<OkHttpClient>,
  private val moshiProvider: Provider<Moshi>
) : Provider<Retrofit> {
  public override fun `get`(): Retrofit {
    val anonHttpClient = httpClientProvider.`get`()
    val moshi = moshiProvider.`get`()
    Objects.requireNonNull(module)
    val retrofit = RetrofitBuilders.newBuilder("http://www.fakeurl.com", anonHttpClient.newBuilder().build())
      .addConverterFactory(MoshiConverterFactory.create(moshi))
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .build()
    // Fails with NullPointerException and the given message if the build returned null.
    return Objects.requireNonNull(retrofit, "Cannot return null from a non-@Nullable @Provides method")
  }
}
