/*
 * Supplies a new ProximitySensorHelper built from the Context that contextProvider returns on each
 * get; the module is only null-checked and not otherwise used.
 */
package unnamed

import android.content.Context
import java.util.Objects
import javax.inject.Provider

class ContextBoundProvider(
  private val module: AppModule,
  private val contextProvider: Provider<Context>
) : Provider<ProximitySensorHelper> {
  override fun get(): ProximitySensorHelper {
    val module = this.module
    val context = contextProvider.get()
    Objects.requireNonNull(module)
    return ProximitySensorHelper(context)
  }
}
