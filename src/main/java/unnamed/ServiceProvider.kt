/*
 * Supplies one of two dependencies chosen by providerIndex. Index 0 returns the app settings
 * object from the MessagingSdk singleton's component, and any other index builds AnonPaymentGetApi
 * from the injected Retrofit.
 */
package unnamed

import com.obnezo.app.payment.common.AnonPaymentGetApi

import java.util.Objects

import javax.inject.Provider

import retrofit2.Retrofit

class ServiceProvider(
        val module: Any,
        val provider: Provider<*>,
        val providerIndex: Int) : Provider<Any?> {
    /**
     * The casts throw ClassCastException if module or provider does not match the index, and a
     * null result throws with the given message.
     */
    override fun get(): Any? = when (providerIndex) {
        0 -> {
            val adModule = module as AdModule
            val sdk = provider.get() as MessagingSdk
            Objects.requireNonNull(adModule)
            Objects.requireNonNull(sdk)
            Objects.requireNonNull<MessagingAppManager>((MessagingSdk.instance as AppDependencyComponent).appSettingsProvider.get(), "Cannot return null from a non-@Nullable @Provides method")
        }
        else -> {
            val interceptors = module as CacheControlInterceptors
            val retrofit = provider.get() as Retrofit
            Objects.requireNonNull(interceptors)
            Objects.requireNonNull<AnonPaymentGetApi>(retrofit.create(AnonPaymentGetApi::class.java), "Cannot return null from a non-@Nullable @Provides method")
        }
    }
}
