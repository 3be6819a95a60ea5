/*
 * View model for a phone-number entry screen. It keeps the selected country and the typed number
 * in a PhoneNumberFormatter, derives an inline country error from the supported-country list, and
 * tells bound views of changes through notifyPropertyChanged with numeric property ids.
 * loadPhoneNumber runs once, choosing the country from the SIM, the network or the locale and
 * prefilling the number read from the device. showError turns server error keys into either the
 * account-issue dialog or an alert with a matching title, message and buttons. DialogManager
 * restarts a login-state subscription after that dialog closes.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.telephony.TelephonyManager
import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import android.view.LayoutInflater
import androidx.annotation.UiThread
import androidx.databinding.Bindable
import androidx.databinding.DataBindingUtil
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.obnezo.common.tracking.TrackingManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.Locale
import javax.inject.Inject
import net.synovo.um.android.bossrevapp.R

class DialogItem @Inject constructor(context: BaseActivity,
                                     val authController: AuthSessionManager,
                                     val permissionRequester: PermissionRequester) : BaseViewModel(context) {
    /**
     * Holds the selected country and the typed number; the number and calling-code getters read
     * from it.
     */
    private val phoneFormatter = PhoneNumberFormatter()
    val movementMethod: MovementMethod = LinkMovementMethod.getInstance()

    init {
        // defaultCountry has no backing field, so reading it here, above its declaration, works:
        // it is computed from the current locale on each read.
        phoneFormatter.setCountry(defaultCountry)
    }

    /**
     * A locale with no country part gives an empty country and so "US".
     */
    val defaultCountry: String
        @Bindable
        get() {
            val country = Locale.getDefault().country
            return if (country == null || country.isEmpty()) "US" else country
        }

    /**
     * Changed only through applyCountry, which keeps the formatter and countryError in step.
     */
    var countryCode: String? = null
        @Bindable get
        private set
    /**
     * Holds display text from updateCountryError, not the error key.
     */
    var countryError: String? = null
        @Bindable
        get
        private set
    /**
     * Null or empty means every country passes isCountrySupported.
     */
    var supportedCountries: Array<String>? = null

    @Inject
    lateinit var tracker: TrackingManager
    @JvmField
    var countryHint: String? = null
    @Inject
    @JvmField
    var source: String? = null
    var loginStateDisposable: Disposable? = null
    var dialogShown = false
    /**
     * Makes loadPhoneNumber one-shot: once true, later calls return at once.
     */
    var started = false
    /** The referral code from an invite link; it goes along to the code screen. */
    var referralCode: String? = null

    /** The typed national number, as the formatter holds it. */
    val phoneNumber: String?
        get() = phoneFormatter.phoneNumber

    /** The typed number in E.164 form ("+" and digits), or null while it cannot be formed. */
    val e164Number: String?
        get() = phoneFormatter.formatE164()

    /** The selected country's calling code, such as "+44". */
    val callingCode: String?
        get() = phoneFormatter.countryCode

    /**
     * Tries the SIM country first. The network country is tried only when that is empty and the
     * phone is not CDMA, or when no TelephonyManager is available. The locale default comes last.
     */
    val phoneCountry: String
        get() {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            var country = SimInfoUtils.getCountryIso(context, null)
            if (country.isNullOrEmpty() && (tm == null || tm.phoneType != TelephonyManager.PHONE_TYPE_CDMA)) {
                country = SimInfoUtils.getNetworkCountry(context, null)
            }
            return if (country.isNullOrEmpty()) defaultCountry else country
        }

    /**
     * Case-insensitive match of countryCode against the list; for example, ["GB", "US"] with "us"
     * gives true. With a non-empty list, a null countryCode never matches and gives false.
     */
    fun isCountrySupported(): Boolean {
        val supported = supportedCountries
        if (supported != null && supported.isNotEmpty()) {
            for (countryCode in supported) {
                if (countryCode.equals(this.countryCode, ignoreCase = true)) {
                    return true
                }
            }
            return false
        }
        return true
    }

    /**
     * An unchanged code does nothing, not even notifications. Otherwise it updates the formatter,
     * sets or clears the unsupported-country text and notifies properties 167 and 573.
     */
    fun applyCountry(countryCode: String?) {
        if (this.countryCode != countryCode) {
            this.countryCode = countryCode
            phoneFormatter.setCountry(countryCode)
            if (!isCountrySupported()) {
                updateCountryError("country_not_supported")
            } else {
                updateCountryError(null)
            }
            notifyPropertyChanged(167)
            notifyPropertyChanged(573)
        }
    }

    fun loadPhoneNumber() {
        if (started) {
            return
        }
        started = true
        val country = phoneCountry
        applyCountry(country)
        // applyCountry does nothing when this country equals the current code, so the formatter is
        // set and property 167 is notified here in either case.
        phoneFormatter.setCountry(country)
        notifyPropertyChanged(167)

        // Reduces the device number to its national part, parsed in the region of the formatter's
        // calling code: "+44" becomes 44, and that code's region is used. A null calling code
        // falls back to 1. Any exception, including toInt on a non-numeric code, keeps the raw
        // string.
        val number = SimInfoUtils.getPhoneNumber(context)?.let {
            val phoneUtil = PhoneNumberUtil.getInstance()
            try {
                val clearedCountryCode = phoneFormatter.countryCode?.replace("+", "")?.toInt() ?: 1
                phoneUtil.parse(it, phoneUtil.getRegionCodeForCountryCode(clearedCountryCode)).nationalNumber.toString()
            } catch (ignore: Exception) {
                // Keep the number as it was read
                it
            }
        }
        // A missing device number becomes "", which is stored only if the formatter holds
        // something else.
        setPhoneNumber(if (number == null) "" else number)
    }

    /**
     * Synchronized so that concurrent calls don't interleave the formatter write with the error
     * update. Null or unchanged input is ignored. Otherwise it notifies 391, recomputes the
     * country error and notifies 613. When the country is supported, that recomputation also
     * clears any other inline error.
     */
    @Synchronized
    fun setPhoneNumber(phoneNumber: String?) {
        if (phoneNumber != null && phoneNumber != phoneFormatter.phoneNumber) {
            phoneFormatter.phoneNumber = phoneNumber
            notifyPropertyChanged(391)
            if (isCountrySupported()) {
                updateCountryError(null)
            } else {
                updateCountryError("country_not_supported")
            }
            notifyPropertyChanged(613)
        }
    }

    /**
     * Must run on the UI thread. The dialog ignores back presses and outside taps. Its binding
     * gets the dialog, this model and the message, and dialogShown is set only after show().
     */
    @UiThread
    fun showAccountIssueDialog(message: String?) {
        val dialog = Dialog(context)
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val binding = DataBindingUtil.inflate<DialogPromptBinding>(context.layoutInflater, R.layout.b2b_account_issue_dialog, null, false)
        binding.setDialog(dialog)
        binding.setPrompt(this)
        binding.setText(message)
        dialog.setContentView(binding.root)
        dialog.show()
        dialogShown = true
    }

    /**
     * A null key or "invalid_number" returns without any UI, and "bad_account" opens the
     * account-issue dialog. Any other key gets an alert whose texts come from the two tables
     * below; unknown keys use the generic title and message.
     */
    fun showError(errorTitle: String?, message: String?) {
        if (errorTitle == null || errorTitle == "invalid_number") {
            return
        }

        if (errorTitle == "bad_account") {
            showAccountIssueDialog(message)
        } else {
            // Only these two keys offer a contact-customer-service button next to a cancel button;
            // every other key gets a single OK button.
            val contactCs = errorTitle == "rate_limit" || errorTitle == "blacklisted_phone_number"
            // A null title leaves the alert with only a message; for example, "conn_error" shows
            // the no-internet text and an OK button.
            val titleText = when (errorTitle) {
                "landline" -> context.getString(R.string.login_landline_title)
                "bad_phone_number" -> context.getString(R.string.login_bad_number_title)
                "country_not_supported",
                "conn_error" -> null
                "server_error_request" -> context.getString(R.string.account_verification_failed_error_title)
                "server_error_confirmation" -> context.getString(R.string.account_creation_failed_error_title)
                else -> context.getString(R.string.sorry)
            }
            val messageText: String = when (errorTitle) {
                "rate_limit" -> context.getString(R.string.login_error_no_more_retry)
                "landline" -> context.getString(R.string.login_landline_message)
                "voip" -> context.getString(R.string.login_voip_message)
                "bad_phone_number" -> context.getString(R.string.login_bad_number_message)
                "blacklisted_carrier" -> context.getString(R.string.login_unsupported_carrier_message)
                "blacklisted_phone_number" -> context.getString(R.string.login_unsupported_number_message)
                "country_not_supported" -> context.getString(R.string.login_invalid_country)
                "conn_error" -> context.getString(R.string.call_error_no_internet)
                "server_error_request",
                "server_error_confirmation" -> context.getString(R.string.account_creation_failed_error_message)
                else -> context.getString(R.string.funds_generic_error)
            }
            // The support listener gets the raw server message, not the localized messageText.
            val handler = if (contactCs) SupportClickListener(this, message) else null
            val model = AlertDialogViewModel()
            model.iconRes = R.drawable.ic_warning_100_20dp
            model.title = titleText
            model.message = messageText
            if (handler != null) {
                model.negativeText = context.getString(R.string.contact_customer_service)
                model.negativeListener = handler
                model.neutralText = context.getString(R.string.app_button_cancel)
                model.neutralListener = null
            } else {
                model.negativeText = context.getString(R.string.app_button_okay)
                model.negativeListener = null
            }
            val binding = DataBindingUtil.inflate<ItemRowBinding>(LayoutInflater.from(context), R.layout.dialog_custom, null, false)
            val listeners = DialogButtonsBuilder.build(binding, model, context)
            val dialog = DialogBuilder.create(binding, listeners)
            dialog.window?.let {
                WindowUtils.setBackground(0, it)
            }
            model.dialog = dialog
            StackTraceConsumer.showDialog(dialog, false, false)
        }
    }

    /**
     * Maps an error key to short inline text; null and unknown keys, "voip" among them, clear it.
     * Properties 228 and 613 are notified only when the text actually changes.
     */
    fun updateCountryError(error: String?) {
        val message = when (error) {
            "landline" -> context.getString(R.string.login_landline_short)
            "invalid_number", "bad_phone_number" -> context.getString(R.string.login_invalid_number)
            "country_not_supported" -> context.getString(R.string.login_invalid_country)
            "blacklisted_carrier" -> context.getString(R.string.login_unsupported_carrier_short)
            "blacklisted_phone_number" -> context.getString(R.string.login_unsupported_number_short)
            else -> null
        }
        if (countryError != message) {
            countryError = message
            notifyPropertyChanged(228)
            notifyPropertyChanged(613)
        }
    }

    /** Told by the account-issue dialog (AccountIssueDialogBinding) when it closes. */
    val dialogManager = DialogManager()

    inner class DialogManager {
        /**
         * The number field's login-state stream starts again: the login screen's onResume left it off
         * while the dialog was up.
         */
        fun onDialogClosed() {
            // Disposing first keeps at most one subscription alive, however often the dialog
            // closes. The new one subscribes on AppSchedulers.io and delivers to
            // LoginStateSubscriber on the main thread.
            loginStateDisposable?.dispose()
            loginStateDisposable = Observable.create(IndexedOnSubscribe(this@DialogItem, 5))
                .subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(LoginStateSubscriber(this@DialogItem))
        }
    }

    /**
     * handle only dismisses the given callback, if there is one; the permission names are passed
     * straight to PermissionRequest.
     */
    inner class DismissRequest(vararg permissions: String) : PermissionRequest(*permissions) {
        override fun handle(callback: DismissCallback?) {
            callback?.dismiss()
        }
    }

}
