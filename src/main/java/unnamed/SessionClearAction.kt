/*
 * Clears the app event registry, then drops its shared instance while holding the registry class's
 * lock.
 */
package unnamed

import com.obnezo.app.base.di.SessionManager
import io.reactivex.functions.Action

class SessionClearAction(val sessionManager: SessionManager) : Action {

    override fun run() {
        AppEventRegistry.getInstance(sessionManager.appContext).clear()
        synchronized(AppEventRegistry::class.java) {
            AppEventRegistry.instance = null
        }
    }
}
