package unnamed

import android.content.Intent
import com.obnezo.app.base.di.SessionManager
import com.obnezo.app.poppers.sdk.audio.PoppersAudioService
import io.reactivex.functions.Action

/**
 * id selects the action. 0 tears down the session manager's audio state, any other value pops the
 * funds options screen. object must have the type that branch casts it to.
 */
public class CleanupAction(@JvmField public val `object`: Any, public val id: Int) : Action {

  override fun run() {
    when (id) {
      0 -> {
        val sessionManager = `object` as SessionManager
        // The whole teardown holds the manager's lock, so it never interleaves with other code
        // locking on it.
        synchronized(sessionManager.lock) {
          val context = sessionManager.context
          context.stopService(Intent(context, PoppersAudioService::class.java))
          val session = sessionManager.activeSession()
          if (session != null) {
            session.controller().stop()
            val controller = session.controller()
            controller.subscription?.dispose()
            controller.current = null
            session.repository().reset()
          }
          sessionManager.eventsDisposable?.dispose()
          sessionManager.updatesDisposable?.dispose()
          sessionManager.statusDisposable?.dispose()
          sessionManager.stateDisposable?.dispose()
        }
      }
      else -> (`object` as FundsOptionsScreen).activity.supportFragmentManager.popBackStack("FundsOptions", 1)
    }
  }
}
