// Stand-in for the Zoho SalesIQ Mobilisten SDK's relative-time labels TimeLabels (the SDK is not served): the words the
// conversation list puts after a count ("5 minutes ago") or alone ("Yesterday"), and the end-timer's unit.
package unnamed

object TimeLabels {
    /**
     * Even indices are units after a count (seconds, minutes, hours, days, weeks, months); odd ones the single step
     * after them in the past (the list's future steps are "1 minute from now" ... "Next year"); 12 is the unit of
     * the chat-end timer's minutes.
     */
    @JvmField
    val labels = arrayOf(
        " seconds", "1 minute ago", " minutes", "1 hour ago", " hours", "Yesterday", " days", "Last week", " weeks",
        "Last month", " months", "Last year", " mins",
    )
}
