/*
 * Holds one email address with its label, custom label and primary flag.
 */
package unnamed

class EmailAddress(
    var address: String,
    var label: String,
    var customLabel: String,
    var primary: Boolean
)
{
    /**
     * Equal only when address, label, customLabel and primary all match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EmailAddress) return false

        if (address != other.address) return false
        if (label != other.label) return false
        if (customLabel != other.customLabel) return false
        return primary == other.primary
    }

    override fun hashCode(): Int {
        // Combines the same four fields, so the hash changes whenever any of these vars is
        // reassigned.
        var result = address.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + customLabel.hashCode()
        result = 31 * result + primary.hashCode()
        return result
    }

    override fun toString(): String {
        return "Email(address=$address, label=$label, customLabel=$customLabel, isPrimary=$primary)"
    }
}
