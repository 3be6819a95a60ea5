/*
 * Mutable holder for one phone entry whose toString prints all five properties under the name
 * Phone.
 */
package unnamed

data class PhoneNumber(
    var number: String,
    var normalizedNumber: String,
    var label: String,
    var customLabel: String,
    var isPrimary: Boolean,
) {
    override fun toString(): String =
        "Phone(number=$number, normalizedNumber=$normalizedNumber, label=$label, customLabel=$customLabel, isPrimary=$isPrimary)"
}
