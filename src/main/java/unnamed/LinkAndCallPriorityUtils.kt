/*
 * Helpers for recognising deep links, showing sliding error notifications and building the list of
 * call priorities. applyCallPriorities keeps the saved priorities whose type the calling rates
 * offer, then adds the types that are offered but missing. It then makes sure at least one entry
 * is both enabled and checked. Saved CallPriority objects are added by reference, so changes made
 * here also show in the caller's list.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.obnezo.app.home.settings.call.CallPriority
import com.obnezo.app.payment.common.response.CallingRates
import com.obnezo.app.utils.custom_views.SlidingNotification
import net.synovo.um.android.bossrevapp.R

object LinkAndCallPriorityUtils {

    @JvmStatic
    fun isBossRevDeepLink(uri: Uri?, context: Context): Boolean {
        // A link matches when its host contains the dynamic link string, or when its host equals
        // boss_rev_host, ignoring case, and its fragment contains "referrer". A null uri gives a
        // null host, and both checks return false.
        val host = uri?.host
        if (host != null && host.contains(context.getString(R.string.firebase_dynamic_link))) {
            return true
        }

        return (uri?.host.equals(context.getString(R.string.boss_rev_host), ignoreCase = true)
            && uri?.fragment?.contains("referrer") == true)
    }

    @JvmStatic
    fun launchUrl(activity: Activity, title: String?, message: String?) = activity.showErrorMessage(title, message)

    /**
     * Shows title (may be null) and message in the sliding error notification, as
     * AppUtils.showErrorNotification does for resource ids.
     */
    private fun Activity.showErrorMessage(title: String?, message: String?) {
        // The cast throws ClassCastException when the activity is not a BaseActivity.
        val builder = SlidingNotification.newBuilder(this as BaseActivity)
        builder.message = if (title == null) SlidingNotification.SimpleMessage(message)
        else SlidingNotification.TitledMessage(title, message)
        // The titled layout is used only when a title is given; otherwise the builder keeps its
        // default layout.
        if (title != null) builder.layoutRes = R.layout.error_default_title
        builder.build()
    }

    /**
     * @return User preferred call priorities based on the call priorities in settings and the call types available in the calling rates
     */
    @JvmStatic
    fun applyCallPriorities(
        oldCallPriorities: List<CallPriority>,
        callingRates: CallingRates,
        mOffer: Boolean
    ): List<CallPriority> {
        val priorities = mutableListOf<CallPriority>()
        // Each flag stays true while its type is absent from the saved list, and a saved entry of
        // that type clears it, so the second pass never adds a duplicate.
        var isGsmAvailable = true
        var isWifiAvailable = true
        var isDataAvailable = true

        var typeIsAvailable = false
        for (c in oldCallPriorities) {
            when (c.type) {
                CallPriority.CallPriorityType.MINUTES -> {
                    isGsmAvailable = false
                    // Type ids passed to isCallTypeAvailable: 2 for MINUTES, 0 for WIFI, 1 for
                    // DATA. A saved MINUTES entry takes its enabled state from mOffer, whatever
                    // was stored.
                    typeIsAvailable = callingRates.isCallTypeAvailable(2)
                    c.isEnabled = mOffer
                }
                CallPriority.CallPriorityType.WIFI -> {
                    isWifiAvailable = false
                    typeIsAvailable = callingRates.isCallTypeAvailable(0)
                }
                CallPriority.CallPriorityType.DATA -> {
                    isDataAvailable = false
                    typeIsAvailable = callingRates.isCallTypeAvailable(1)
                }
            }
            if (typeIsAvailable) {
                priorities.add(c)
            }
        }

        if (priorities.isEmpty()) {
            Logger.info("invalid configuration, we must have at least one call type available")
            // This fallback WIFI entry is added without checking the rates; clearing
            // isWifiAvailable stops a second WIFI entry from being added below.
            priorities.add(CallPriority(CallPriority.CallPriorityType.WIFI))
            isWifiAvailable = false
        }

        // Missing types are added unchecked. MINUTES and DATA go to the end, while WIFI goes in
        // before the first DATA entry.
        if (isGsmAvailable && callingRates.isCallTypeAvailable(2)) {
            val c = CallPriority(CallPriority.CallPriorityType.MINUTES)
            c.isChecked = false
            c.isEnabled = mOffer
            priorities.add(c)
        }

        if (isWifiAvailable && callingRates.isCallTypeAvailable(0)) {
            val c = CallPriority(CallPriority.CallPriorityType.WIFI)
            c.isChecked = false
            // Example: [MINUTES, DATA] has DATA at index 1, so WIFI is inserted there, giving
            // [MINUTES, WIFI, DATA].
            val dataIndex = priorities.indexOfFirst { call -> call.type == CallPriority.CallPriorityType.DATA }
            if (dataIndex == -1) {
                priorities.add(c)
            } else {
                priorities.add(dataIndex, c)
            }
        }

        if (isDataAvailable && callingRates.isCallTypeAvailable(1)) {
            val c = CallPriority(CallPriority.CallPriorityType.DATA)
            c.isChecked = false
            priorities.add(c)
        }

        // when no call type is both enabled and checked, enable and check one of them
        var mobileTypeToEnable: CallPriority? = null
        var dataTypeToEnable: CallPriority? = null
        var gsmTypeToEnable: CallPriority? = null
        var isMobilePriorityEnabled = false
        var isDataPriorityEnabled = false
        var isGsmPriorityEnabled = false
        // When a type occurs more than once, the last entry of that type decides its flag and is
        // the one that can be turned on.
        for (c in priorities) {
            when (c.type) {
                CallPriority.CallPriorityType.MINUTES -> {
                    isGsmPriorityEnabled = (c.isEnabled && c.isChecked)
                    gsmTypeToEnable = c
                }
                CallPriority.CallPriorityType.WIFI -> {
                    isMobilePriorityEnabled = (c.isEnabled && c.isChecked)
                    mobileTypeToEnable = c
                }
                CallPriority.CallPriorityType.DATA -> {
                    isDataPriorityEnabled = (c.isEnabled && c.isChecked)
                    dataTypeToEnable = c
                }
            }
        }
        // The order of preference is WIFI, then DATA, then MINUTES. Example: [MINUTES disabled,
        // DATA unchecked] has no WIFI entry, so DATA is enabled and checked.
        if (!isGsmPriorityEnabled && !isMobilePriorityEnabled && !isDataPriorityEnabled) {
            when {
                mobileTypeToEnable != null -> {
                    mobileTypeToEnable.isEnabled = true
                    mobileTypeToEnable.isChecked = true
                }
                dataTypeToEnable != null -> {
                    dataTypeToEnable.isEnabled = true
                    dataTypeToEnable.isChecked = true
                }
                gsmTypeToEnable != null -> {
                    gsmTypeToEnable.isEnabled = true
                    gsmTypeToEnable.isChecked = true
                }
            }
        }

        return priorities
    }
}
