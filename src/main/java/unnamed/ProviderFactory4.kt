/*
 * Dependency-injection provider whose index picks one of two bindings, with module only cast to
 * the type of the chosen binding. Both branches fail with NullPointerException, carrying the given
 * message, rather than return null.
 */
package unnamed

import com.obnezo.app.payment.bosscard.api.BossCardModifyingApi
import java.util.Objects
import javax.inject.Provider
import retrofit2.Retrofit

class ProviderFactory4(
    private val module: Any,
    private val retrofitProvider: Provider<Any>,
    private val index: Int,
) : Provider<Any> {
    override fun get(): Any {
        return when (index) {
            0 -> {
                module as AdModule
                retrofitProvider.get() as MessagingSdk
                // Index 0 returns the chat controller taken from the provider on the static
                // MessagingSdk instance.
                val adManager = (MessagingSdk.instance as AppDependencyComponent).chatControllerProvider.get()
                Objects.requireNonNull(adManager, "Cannot return null from a non-@Nullable @Provides method")
                adManager
            }
            else -> {
                module as CacheControlInterceptors
                val retrofit = retrofitProvider.get() as Retrofit
                // Any other index builds the BossCardModifyingApi implementation from the Retrofit
                // instance the provider supplies.
                val api = retrofit.create(BossCardModifyingApi::class.java)
                Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method")
                api
            }
        }
    }
}
