/*
 * Refreshes the stored paid call priority list whenever a Single delivers new calling rates. The
 * stored list and the write-back both use the same preferences key, so the new list replaces the
 * old one.
 */
package unnamed

import com.obnezo.app.base.di.SessionManager
import com.obnezo.app.home.settings.call.CallPriority
import com.obnezo.app.payment.common.response.CallingRates

class CallPriorityUpdateObserver(private val preferences: JsonPreferences, private val sessionManager: SessionManager) : io.reactivex.observers.DisposableSingleObserver<Any>() {
    override fun onSuccess(result: Any) {
        // The Single must deliver a CallingRates instance; any other type throws
        // ClassCastException here.
        val callingRates = result as CallingRates
        val callPriorities = preferences.getList("paidcallpriority", CallPriority::class.java)
        // The merge also depends on whether the device can place calls at all.
        val resultList = LinkAndCallPriorityUtils.applyCallPriorities(callPriorities, callingRates,
            AppUtils2.canPlaceCall(
                sessionManager.appContext
            )
        )
        preferences.putList("paidcallpriority", ArrayList(resultList), CallPriority::class.java)
    }

    /**
     * Errors are dropped, so the stored priorities stay as they were.
     */
    override fun onError(e: Throwable) {
    }
}
