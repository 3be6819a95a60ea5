/*
 * Holds a day and month with an optional year, plus a label and a custom label.
 */
package unnamed

data class Event(
        var year: Int?,
        var month: Int,
        var day: Int,
        var label: String,
        var customLabel: String)
