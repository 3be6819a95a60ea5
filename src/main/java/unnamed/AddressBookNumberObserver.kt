/*
 * Turns an address-book number into a call request. onSuccess strips the raw string, formats it
 * for the owner's country code and hands a filled builder to the owner's viewModel. Errors are
 * dropped.
 */
package unnamed

import com.obnezo.sdk.data.Contact

class AddressBookNumberObserver(private val owner: NumberCorrectorViewModel) : DisposableObserverBase2<Any>() {

    override fun onSuccess(n: Any) {
        val addressBookNumber = n as String
        // Keeps only digits and plus signs, e.g. "+1 (555) 010-0199" becomes "+15550100199".
        val number = addressBookNumber.replace(Regex("[^0-9+]"), "")
        // When formatting returns null, no call request is built.
        PhoneFormatter.formatNumber(number, owner.countryCode)?.let {
            with(owner) {
                val displayDetails = DisplayDetails()
                displayDetails.contact = Contact("", it, "", it)
                val callBuilder = CallRequestBuilder()
                callBuilder.displayDetails = displayDetails
                callBuilder.normalizedNumber = it
                callBuilder.origNumber = addressBookNumber
                callBuilder.numberSource = "address_book"
                callBuilder.screen = owner.screen
                viewModel.configureCallBuilder(callBuilder)
            }
        }

    }

    override fun onError(e: Throwable) {
        //ignore
    }
}
