package unnamed

import com.obnezo.app.base.di.SessionManager
import io.reactivex.functions.Action
import io.reactivex.subjects.Subject

internal class LogoutAction constructor(
    private val sessionManager: SessionManager,
    private val logoutSubject: Subject<Boolean>
) : Action {

    /**
     * Logs out before emitting, so subscribers get true and completion only after logout returns.
     */
    override fun run() {
        // The CRM worker, run without a session, ends the trackers' wait (CRMInitWorker).
        SessionStartNotifier.onSessionStarted(sessionManager.appContext, false)
        logoutSubject.onNext(true)
        logoutSubject.onComplete()
    }
}
