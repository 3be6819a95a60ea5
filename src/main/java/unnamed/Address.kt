/*
 * Holds one postal address as mutable string fields that Java can reach directly, with value-based
 * equals, hashCode, copy and toString.
 */
package unnamed

data class Address(
    @JvmField var address: String,
    @JvmField var label: String,
    @JvmField var customLabel: String,
    @JvmField var street: String,
    @JvmField var pobox: String,
    @JvmField var neighborhood: String,
    @JvmField var city: String,
    @JvmField var state: String,
    @JvmField var postalCode: String,
    @JvmField var country: String,
    @JvmField var isoCountry: String,
    @JvmField var subAdminArea: String,
    @JvmField var subLocality: String
)
