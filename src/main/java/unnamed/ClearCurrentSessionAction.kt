/*
 * RxJava Action that sets the session manager's current session to null while holding its
 * sessionLock.
 */
package unnamed

import com.obnezo.app.base.di.SessionManager
import io.reactivex.functions.Action

class ClearCurrentSessionAction(private val sessionManager: SessionManager) : Action {
    override fun run() {
        synchronized(sessionManager.sessionLock) {
            synchronized(sessionManager.sessionLock) {
                sessionManager.currentSession = null
            }
        }
    }

}
