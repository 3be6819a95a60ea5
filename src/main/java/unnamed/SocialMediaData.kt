/*
 * A mutable social media entry with value equality over the user name, label and custom label.
 */
package unnamed

data class SocialMedia(
    var userName: String,
    var label: String,
    var customLabel: String
)
