/*
 * Supplies EventTracker instances through the javax.inject Provider interface, typed as Any, so
 * callers must cast the result. Each get() call pulls a context, AuthSessionManager, user agent
 * string, RequestIdFactory and DeviceIdentifierStore from their own providers. It then passes them
 * to the EventTracker constructor in that order.
 */
package unnamed

import android.content.Context
import java.util.Objects
import javax.inject.Provider

class AuthSessionFactory(
    private val module: AppModule,
    private val contextProvider: Provider<Context>,
    private val authControllerProvider: Provider<AuthSessionManager>,
    private val userAgentProvider: Provider<String>,
    private val simpleFlakeProvider: Provider<RequestIdFactory>,
    private val idProvider: Provider<DeviceIdentifierStore>,
) : Provider<Any> {

    override fun get(): Any {
        val context = contextProvider.get()
        val authSessionManager = authControllerProvider.get()
        val userAgent = userAgentProvider.get()
        val clientConfig2 = simpleFlakeProvider.get()
        val deviceIdentifierStore = idProvider.get()
        // This check runs only after all five providers have already been queried.
        Objects.requireNonNull(module)
        return EventTracker(context, authSessionManager, userAgent, clientConfig2, deviceIdentifierStore)
    }
}
