/*
 * Runs as a worker step that takes a session's user data and always returns success. When the
 * session has a non-empty CRM account, it identifies the user to the app's tracking events and
 * sets profile, device, app-version and opt-in attributes on them. It then stores a marker number
 * in the default shared preferences. Separately, when verification tracking is on, it logs a
 * success event chosen by user type and updates the verification counters and date through the
 * worker's tracking controller.
 */
package unnamed

import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import androidx.preference.PreferenceManager
import androidx.work.ListenableWorker
import com.obnezo.app.base.CRMInitWorker
import com.obnezo.app.base.di.SessionManager
import com.obnezo.common.tracking.Tracker

/**
 * appComponent supplies the tracking events used for the profile push, worker supplies the
 * tracking controller used for verification events, and trackVerification decides whether those
 * verification events run at all.
 */
class SessionInitHandler(
    val appComponent: AppComponent,
    val trackVerification: Boolean,
    val worker: CRMInitWorker
) :
    (SessionManager.SessionUserData) -> ListenableWorker.Result {
    /**
     * The result never reports whether any attribute was set; only an exception other than
     * NameNotFoundException can end this call without returning success.
     */
    override fun invoke(sessionInit: SessionManager.SessionUserData): ListenableWorker.Result {

        // Push the user's profile to the CRM only when a CRM account exists
        sessionInit
            .takeIf { !it.crmAccount.isEmpty }
            ?.also { sessData ->
                appComponent
                    .getTrackingEvents()
                    .apply {
                        val user = sessData.user
                        val crmAccount = sessData.crmAccount
                        // The same number serves both as the identity passed to identifyUser and
                        // as the mobile_number attribute.
                        val msisdn = crmAccount.msisdn
                        // The session's user is identified to the trackers (Braze's external id is
                        // the number) before the attributes below, so they are set on this user.
                        RxSubscriber.subscribe(identifyUser(msisdn, crmAccount.accountId, crmAccount.controlNumber, user.id))
                        setUserAttribute("account_level", crmAccount.accountLevel)
                        setUserAttribute("control_number", crmAccount.controlNumber)
                        setUserAttribute("class_id", crmAccount.classId)
                        setUserAttribute("mobile_number", msisdn)
                        setUserAttribute("mvp_plan", crmAccount.isHasMVPPlan)
                        setUserAttribute("messaging_profileId", user.id)
                        setUserAttribute("\$FirstName", user.firstName)
                        setUserAttribute("\$LastName", user.lastName)
                        setUserAttribute("\$Mobile", user.mobileNumber)
                        setUserAttribute("verified_email", user.verifiedEmail)
                        setUserAttribute("profile_id", user.id)
                        // Only whether an avatar URI exists is sent, as a Boolean, never the URI
                        // itself.
                        setUserAttribute("profile_pic", user.avatarUri != null)
                        // Each SIM value is set only when TextUtils.isEmpty is false, which treats
                        // null as empty too, so a missing carrier leaves the key unset instead of
                        // blank.
                        val carrierName = SimInfoUtils.getCarrierName(context, user.mobileNumber)
                        if (!TextUtils.isEmpty(carrierName)) {
                            setUserAttribute("mobile_carrier", carrierName)
                        }
                        val networkCode = SimInfoUtils.getMnc(context, user.mobileNumber)
                        if (!TextUtils.isEmpty(networkCode)) {
                            setUserAttribute("mobile_network_code", networkCode)
                        }
                        val countryCode = SimInfoUtils.getMcc(context, user.mobileNumber)
                        if (!TextUtils.isEmpty(countryCode)) {
                            setUserAttribute("mobile_country_code", countryCode)
                        }
                        setUserAttribute("mobile_os_version", Build.VERSION.RELEASE)
                        // Starting as null means a NameNotFoundException leaves it null, and the
                        // isEmpty check below then skips the attribute.
                        var appVersion: String? = null
                        try {
                            appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName
                        } catch (e: PackageManager.NameNotFoundException) {
                            // the app version is then not reported
                        }
                        if (!TextUtils.isEmpty(appVersion)) {
                            setUserAttribute("user_app_version", appVersion)
                        }
                        val buildNumber = AppUtils2.getVersionCode(context)
                        // A version code of -1 is treated as no value and is not sent.
                        if (buildNumber != -1) {
                            setUserAttribute("user_build_number", buildNumber)
                        }
                        val pushUnsubscribed =
                            sessData.crmUserData.getWithDefault("braze_push_unsubscribed", false)
                        setUserAttribute("opt_in_newsfeed", !pushUnsubscribed)
                        val optinStatus = sessData.brClubOptinStatus
                        // Without an opt-in status, neither the SMS nor the email opt-in attribute
                        // is written.
                        if (optinStatus != null) {
                            setUserAttribute("opt_in_sms", optinStatus.isSmsStatus)
                            setUserAttribute("opt_in_email", optinStatus.isEmailStatus)
                        }
                        // This sits inside the CRM block, so the marker is stored only when a CRM
                        // account exists; apply() commits the edit asynchronously.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("crm_version", 5799).apply()
                    }
            }

        // This runs whether or not the CRM block above ran.
        if (trackVerification) {
            // User types other than these three log no success event but still reach the counter
            // updates below.
            when (sessionInit.userType) {
                SessionManager.UserType.NEW ->
                    worker.trackingController.logEvent(
                        "Verification/Success New",
                        Tracker.TrackingType.OTHER
                    )

                SessionManager.UserType.EXISTING_FIRST ->
                    worker.trackingController.logEvent(
                        "Verification/Success Existing First",
                        Tracker.TrackingType.OTHER
                    )

                SessionManager.UserType.EXISTING_RE_VERIFY ->
                    worker.trackingController.logEvent(
                        "Verification/Success Existing Reverify",
                        Tracker.TrackingType.OTHER
                    )

                else -> {/*do nothing*/
                }
            }

            // These three updates run for every user type once trackVerification is true.
            worker.trackingController.incrementUserAttribute("verification")
            worker.trackingController.setAttributeToNow("verification_date")
            worker.trackingController.incrementUserAttribute("verification_4.6.5799")
        }

        return ListenableWorker.Result.success()
    }
}
