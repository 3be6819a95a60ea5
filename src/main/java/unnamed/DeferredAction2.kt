/*
 * Runnable that passes the target to WindowAreaControllerImpl.b as a WindowAreaSessionCallback for
 * code 0, or invokes it as a no-argument function for any other code.
 */
package unnamed

import androidx.window.area.WindowAreaControllerImpl
import androidx.window.area.WindowAreaSessionCallback

class DeferredAction2(
    private val target: Any,
    private val action: Int,
) : Runnable {

    override fun run() {
        when (action) {
            0 -> WindowAreaControllerImpl.b(target as WindowAreaSessionCallback)
            else -> {
                val block = target as Function0<Unit>
                block.invoke()
            }
        }
    }
}
