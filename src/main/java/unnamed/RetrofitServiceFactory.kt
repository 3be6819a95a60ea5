/*
 * Creates a Retrofit service after null checks whose failure messages name the caller's parameter
 * and expression.
 */
package unnamed

import java.util.Objects

import kotlin.jvm.internal.Intrinsics

import retrofit2.Retrofit

object RetrofitServiceFactory {

    /** Creates a Retrofit service; null checks report the given parameter and expression names. */
    @JvmStatic
    fun <S> createService(
        cache: CacheControlInterceptors?,
        retrofit: Retrofit?,
        retrofitParameterName: String,
        serviceClass: Class<S>,
        serviceExpression: String
    ): S {
        Objects.requireNonNull(cache)
        // checkNotNullParameter throws with retrofitParameterName in its message when retrofit is
        // null, so the !! that follows never sees null.
        Intrinsics.checkNotNullParameter(retrofit, retrofitParameterName)
        val service = retrofit!!.create(serviceClass)
        Intrinsics.checkNotNullExpressionValue(service, serviceExpression)
        return service
    }
}
