/*
 * A mutable holder for a website URL with its label and custom label.
 */
package unnamed

data class Website(
    var url: String,
    var label: String,
    var customLabel: String
)
