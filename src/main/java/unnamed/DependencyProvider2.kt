/*
 * One Provider class serves two bindings, and the constructor chosen fixes kind. Kind 0 creates a
 * PaymentModifyingApi from the Retrofit instance that dependency supplies. Kind 1 wraps the
 * supplied Context in a ContextHolder. source and dependency hold different things for each kind,
 * so get casts them by kind.
 */
package unnamed

import android.content.Context
import com.obnezo.app.payment.common.PaymentModifyingApi
import java.util.Objects
import javax.inject.Provider
import retrofit2.Retrofit

class DependencyProvider2 : Provider<Any> {

    @JvmField
    val kind: Int

    @JvmField
    val source: Any

    @JvmField
    val dependency: Provider<*>

    constructor(module: CacheControlInterceptors, retrofitProvider: Provider<*>) {
        kind = 0
        this.source = module
        this.dependency = retrofitProvider
    }

    /**
     * Here dependency is the context provider and source is the auth provider, the reverse of how
     * the parameter names line up with the fields.
     */
    constructor(contextProvider: Provider<*>, authProvider: Provider<*>) {
        kind = 1
        this.dependency = contextProvider
        this.source = authProvider
    }

    override fun get(): Any {
        return when (kind) {
            0 -> {
                val module = source as CacheControlInterceptors
                val retrofit = dependency.get() as Retrofit
                // A null module fails here with NullPointerException before the API is created.
                Objects.requireNonNull(module)
                val api: PaymentModifyingApi = retrofit.create(PaymentModifyingApi::class.java)
                Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method")
                api
            }
            else -> {
                val context = dependency.get() as Context
                val authSessionManager = (source as Provider<*>).get() as AuthSessionManager
                ContextHolder(context)
            }
        }
    }
}
