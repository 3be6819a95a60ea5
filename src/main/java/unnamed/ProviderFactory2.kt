/*
 * Provider whose `kind` picks what each get call builds: 0 gives a user-agent string from the
 * device build fields, and any other value gives a new PoppersCache.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.text.TextUtils
import javax.inject.Provider

class ProviderFactory2(
  val userAgentProvider: Any,
  val kind: Int,
) : Provider<Any> {

  override fun get(): Any {
    return when (kind) {
      0 -> {
        // User agent: app/version (Android release) manufacturer/model
        val userAgentBuilder = StringBuilder("Boss/4.6.5799").apply {
          append(" (Android ")
          val androidVersion = Build.VERSION.RELEASE
          if (!TextUtils.isEmpty(androidVersion)) {
            append(androidVersion)
          }
          append(") ")

          val manufacturer = Build.MANUFACTURER
          if (!TextUtils.isEmpty(manufacturer)) {
            append(manufacturer)
          }

          val model = Build.MODEL
          if (!TextUtils.isEmpty(model)) {
            append("/")
            append(model)
          }
        }
        userAgentBuilder.toString()
      }
      else -> {
        // Here userAgentProvider must be a Provider that yields a Context, or the casts throw
        // ClassCastException.
        val context = (userAgentProvider as Provider<*>).get() as Context
        PoppersCache(context)
      }
    }
  }
}
