/*
 * Runs as an RxJava Action whose work depends on id. Id 0 tears down a SessionManager: it stops
 * the audio service, clears the access-token watcher and disposes the observers. Any other id pops
 * the funds back stack of a FundsViewModel's activity. The object field must hold the type that id
 * expects, or the cast throws ClassCastException.
 */
package unnamed

import android.content.Intent
import com.obnezo.app.base.di.SessionManager
import com.obnezo.app.poppers.sdk.audio.PoppersAudioService
import io.reactivex.functions.Action

public class CleanupAction(@JvmField public val `object`: Any, public val id: Int) : Action {

  override fun run() {
    when (id) {
      0 -> {
        val sessionManager = `object` as SessionManager
        // Holding sessionLock keeps this teardown from interleaving with other blocks that
        // synchronize on the same lock.
        synchronized(sessionManager.sessionLock) {
          val context = sessionManager.appContext
          context.stopService(Intent(context, PoppersAudioService::class.java))
          val session = sessionManager.session
          if (session != null) {
            // The session's access-token watcher stops and forgets the last token.
            val controller = session.callPushHandler
            controller.accessTokenDisposable?.dispose()
            controller.accessTokenDisposable = null
            controller.lastAccessToken = null
          }
          // Each observer is skipped when it is null.
          sessionManager.sessionObserver?.dispose()
          sessionManager.ratesObserver?.dispose()
          sessionManager.capabilityObserver?.dispose()
          sessionManager.languageObserver?.dispose()
        }
      }
      else -> (`object` as FundsViewModel).activity.supportFragmentManager.popBackStack("FundsOptions", 1)
    }
  }
}
