/*
 * A Provider whose get builds one of three objects chosen by providerIndex. In each branch module
 * and delegate are cast to the types that branch needs, and the result is cast unchecked to T. A
 * wrong pairing of index and arguments fails with ClassCastException only when get is called.
 */
package unnamed

import com.obnezo.app.chat.ChatActivity
import com.obnezo.app.payment.iap.api.InAppPurchaseGetApi
import com.obnezo.sdk.user.UserController

import java.util.Objects

import javax.inject.Provider

import retrofit2.Retrofit

@Suppress("unchecked_cast")
class SwitchingProvider<T>(
    val module: Any,
    val delegate: Provider<*>,
    val providerIndex: Int
) : Provider<T> {
    /**
     * The arguments swap places here and the index is fixed at 1, so module must be a Provider
     * yielding a ChatActivity.
     */
    constructor(delegate: Provider<*>, module: Provider<*>) : this(module, delegate, 1)

    override fun get(): T =
        when (providerIndex) {
            // Both casts and null checks run, yet the returned controller comes from the
            // MessagingSdk.instance component, not from the delegate's value.
            0 -> {
                val adModule = module as AdModule
                val messagingSdk = delegate.get() as MessagingSdk
                Objects.requireNonNull(adModule)
                Objects.requireNonNull(messagingSdk)
                val controller: UserController =
                    (MessagingSdk.instance as AppDependencyComponent).userControllerProvider.get()
                Objects.requireNonNull(controller, "Cannot return null from a non-@Nullable @Provides method")
                controller as T
            }
            // Each get creates a new view model.
            1 -> PlaceDetailViewModel(
                delegate.get() as ChatController,
                (module as Provider<*>).get() as ChatActivity
            ) as T
            else -> {
                // Every index other than 0 and 1, negatives included, lands here, and each call
                // creates a new Retrofit API proxy.
                val cacheControlInterceptors = module as CacheControlInterceptors
                val retrofit = delegate.get() as Retrofit
                Objects.requireNonNull(cacheControlInterceptors)
                val api: InAppPurchaseGetApi = retrofit.create(InAppPurchaseGetApi::class.java)
                Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method")
                api as T
            }
        }
}
