package unnamed

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The Retrofit builder the payment and anonymous providers start from: the base URL and the HTTP
 * client; each caller adds its converters and call adapters.
 */
object RetrofitBuilders {
    @JvmStatic
    fun newBuilder(baseUrl: String, client: OkHttpClient): Retrofit.Builder =
        Retrofit.Builder().baseUrl(baseUrl).client(client)
}
