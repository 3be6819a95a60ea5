/*
 * On each get, fetches the Context from the injected provider and opens the
 * "PaymentSharedPreferences" file in mode 0, which is private. Objects.requireNonNull throws a
 * NullPointerException with the given message if null comes back.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

import java.util.Objects

import javax.inject.Provider

class SharedPreferencesProvider(private val module: CacheControlInterceptors, private val contextProvider: Provider<Context>) : Provider<SharedPreferences> {
    override fun get(): SharedPreferences {
        val context = contextProvider.get()
        val sharedPreferences = context.getSharedPreferences("PaymentSharedPreferences", 0)
        return Objects.requireNonNull(sharedPreferences, "Cannot return null from a non-@Nullable @Provides method")
    }
}
