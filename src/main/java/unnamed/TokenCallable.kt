/*
 * A Callable whose result is picked by mode. Mode 0 reads the string stored under "f" in the
 * manager's shared preferences. If that string is non-empty, is not exactly 128 characters long
 * and a cipher exists, it is Base64-decoded and deciphered into UTF-8 text, and a failure logs the
 * error and clears the token. Any other mode returns the DeviceIdentifierStore's installation id.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import java.nio.charset.Charset
import java.util.concurrent.Callable

class TokenCallable(
    val target: Any,
    val mode: Int
) : Callable<Any?> {
    override fun call(): Any? {
        return when (mode) {
            0 -> {
                val manager = target as AuthSessionManager
                val prefs = manager.preferences
                var token = prefs.context
                    .getSharedPreferences(prefs.prefsName, Context.MODE_PRIVATE)
                    .getString("f", null)
                val cache = prefs.sessionCache
                // Holding the cache's lock keeps the cipher from being swapped or used by another
                // caller between the null check and doFinal.
                synchronized(cache) {
                    if (!TextUtils.isEmpty(token) && token!!.length != 128 && cache.cipher != null) {
                        try {
                            val bytes = Base64.decode(token, 2)
                            val deciphered = cache.cipher!!.doFinal(bytes)
                            token = String(deciphered, Charset.forName("UTF-8"))
                        } catch (error: Exception) {
                            Logger.logger.error(error)
                            token = null
                        }
                    }
                }
                // Throws when nothing usable is stored under "f".
                if (TextUtils.isEmpty(token)) {
                    throw IllegalStateException("refresh token is empty, most likely user haven't logged in.")
                }
                token
            }
            else -> {
                val store = target as DeviceIdentifierStore
                store.getInstallationId()
            }
        }
    }
}
