package unnamed

import android.content.Context
import android.text.TextUtils
import androidx.databinding.Bindable
import com.obnezo.sdk.data.User
import io.reactivex.disposables.Disposable
import java.util.Locale
import javax.inject.Inject

/**
 * The number-corrector screen of a call: after a misdialed number (before the call, or at its end)
 * it lists the corrected numbers the server suggested; picking one, or a number from the address
 * book (AddressBookNumberObserver), places the call again through the call view model.
 */
open class NumberCorrectorViewModel @Inject constructor(
    activity: BaseActivity,
    @JvmField val viewModel: CallViewModel2
) : BaseViewModel(activity), NumberCorrectorAdapter.SuggestionListener {

    @JvmField val context: Context = activity
    @JvmField val suggestionAdapter = NumberCorrectorAdapter(this)
    @JvmField var originalNumber: String? = null
    @JvmField var calleeNumber: String? = null
    @JvmField var countryCode: String? = null
    @JvmField var user: User? = null
    /** True when the correction is offered before the call was placed, false at its end. */
    @JvmField var preCall: Boolean = false
    @JvmField var hasSuggestions: Boolean = false
    @JvmField var abTestEnabled: Boolean = false
    @JvmField var screen: String? = "Call/Number Corrector"
    @JvmField var requestDisposable: Disposable? = null
    @JvmField var contactLookupDisposable: Disposable? = null

    /**
     * Shows the suggestions for a misdialed number. The country code of the call (or, without one,
     * the user's) names the country of each suggestion.
     */
    fun showCorrection(
        originalNumber: String?,
        calleeNumber: String?,
        numberPatched: Array<String>?,
        countryCode: String?,
        user: User?,
        preCall: Boolean
    ) {
        this.originalNumber = originalNumber
        this.calleeNumber = calleeNumber
        this.user = user
        this.preCall = preCall
        this.countryCode = countryCode ?: user?.getCountryCode()
        val suggestions = ArrayList<SuggestedNumber>()
        for (number in numberPatched ?: emptyArray()) {
            if (TextUtils.isEmpty(number)) {
                continue
            }
            val iso = PhoneFormatter.getCountryCode(number)
            val formatted = PhoneFormatter.format(number, iso ?: this.countryCode) ?: number
            val region = (if (TextUtils.isEmpty(iso)) this.countryCode else iso).orEmpty()
            val countryName = if (TextUtils.isEmpty(region)) "" else Locale("", region).displayCountry
            suggestions.add(SuggestedNumber(number, formatted, iso, countryName))
        }
        suggestionAdapter.setSuggestions(suggestions)
        hasSuggestions = suggestions.isNotEmpty()
        notifyChange()
    }

    @Bindable
    fun getDisplayNumber(): String? = originalNumber ?: calleeNumber

    /** A suggested number was picked: the call is placed to it. */
    override fun onNumberSelected(number: String) {
        val displayDetails = DisplayDetails()
        displayDetails.contact = com.obnezo.sdk.data.Contact("", number, "", number)
        val builder = CallRequestBuilder()
        builder.displayDetails = displayDetails
        builder.normalizedNumber = number
        builder.origNumber = originalNumber
        builder.numberSource = "fixed"
        builder.screen = screen
        viewModel.configureCallBuilder(builder)
    }
}
