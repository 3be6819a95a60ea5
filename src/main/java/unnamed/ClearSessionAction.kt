/*
 * An RxJava Action that resets stored state, with the branch chosen by flags. With flag 0 it wipes
 * the SessionManager's common and default preferences and deletes the lookups database. If a
 * session exists, it also clears that session's analytics, messaging, event-registry and payment
 * state. Any other flag clears the EventTracker's config and queue.
 */
package unnamed

import android.content.Context
import androidx.preference.PreferenceManager
import com.obnezo.app.base.di.SessionManager
import io.reactivex.functions.Action

class ClearSessionAction(
    val target: Any,
    val flags: Int
) : Action {
    override fun run() {
        when (flags) {
            0 -> {
                val manager = target as SessionManager
                manager.commonPrefs.edit().clear().commit()
                val defaults = PreferenceManager.getDefaultSharedPreferences(manager.appContext)
                // These three values are read before the wipe and written back afterwards. Because
                // putString with null removes the key, a string that was missing stays missing,
                // while a missing int comes back as 0.
                val tokenId = defaults.getString("newfcmtoken", null)
                val instanceId = defaults.getString("iid", null)
                val versionCode = defaults.getInt("app_versioncode_prev_migr", 0)
                // Both edits use commit, so the clear finishes synchronously before the saved
                // values are restored.
                defaults.edit().clear().commit()
                defaults.edit()
                    .putString("newfcmtoken", tokenId)
                    .putString("iid", instanceId)
                    .putInt("app_versioncode_prev_migr", versionCode)
                    .commit()
                val context = manager.appContext
                try {
                    var attempt = 0
                    // The loop makes up to three attempts and stops at the first deleteDatabase
                    // that returns true; an exception from an attempt is swallowed and counts as a
                    // failed try.
                    while (attempt < 3) {
                        try {
                            if (context.deleteDatabase("lookups.sqlite")) break
                        } catch (ignored: Exception) {
                        }
                        attempt++
                    }
                } catch (error: Exception) {
                    Logger.logger.error(error)
                }
                // When there is no session, only the preferences and database above are cleared.
                manager.session?.let { session ->
                    session.getAnalyticsTracker()
                        .prefs.edit()
                        .clear()
                        .commit()
                    val prefsStore = session.getMessagingAppManager()
                    val appContext = manager.appContext
                    prefsStore.appContext
                        .getSharedPreferences(prefsStore.prefsName, Context.MODE_PRIVATE)
                        .edit()
                        .clear()
                        .apply()
                    // appContext is the manager's context, captured above, and not the messaging
                    // store's own context.
                    AppEventRegistry.getInstance(appContext).clear()
                    val payment = session.getPaymentController()
                    payment.refreshInitTopUp(false)
                    payment.prefs.edit().clear().apply()
                }
            }
            else -> {
                // Every flag other than 0 lands here, so target must be an EventTracker.
                val tracker = target as EventTracker
                tracker.config = null
                tracker.getQueue()?.clear()
            }
        }
    }
}
