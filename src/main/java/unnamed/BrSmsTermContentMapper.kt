/*
 * Turns a raw HTTP response that holds the terms JSON into a BrSmsTermContent, building a new
 * Moshi adapter on each call.
 */
package unnamed

import com.obnezo.app.payment.brclub.BrSmsTermContent
import com.squareup.moshi.Moshi
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response

object BrSmsTermContentMapper : (Response<ResponseBody>) -> Single<BrSmsTermContent> {
    override fun invoke(response: Response<ResponseBody>): Single<BrSmsTermContent> {
        return when {
            // A non-2xx status, a missing body or JSON that parses to null all give the same plain
            // Throwable, so callers cannot tell these cases apart.
            response.isSuccessful && response.body() != null -> {
                val adapter = Moshi.Builder().build().adapter(BrSmsTermContent::class.java)
                val content = response.body()?.string()?.let { adapter.fromJson(it) }
                if (content != null) {
                    Single.just(content)
                } else {
                    Single.error(Throwable("invalid backend config for BR Club dialog content"))
                }
            }

            else -> {
                Single.error(Throwable("invalid backend config for BR Club dialog content"))
            }
        }
    }
}
