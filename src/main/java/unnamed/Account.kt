/*
 * Mutable data holder pairing an account's identity with its supported mimetypes.
 */
package unnamed

data class Account(
    var rawId: String,
    var type: String,
    var name: String,
    var mimetypes: List<String>
)
