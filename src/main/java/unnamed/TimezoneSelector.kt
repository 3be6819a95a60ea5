package unnamed

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.util.TimeZone

/**
 * The time-zone field of the live chat's calendar card: [timezoneText] shows the chosen zone as
 * "GMT+01:00 Europe/Paris", and [selectedTimezone] holds it as "gmt" and "name".
 */
class TimezoneSelector(@JvmField val timezoneText: TextView) {

    @JvmField
    var selectedTimezone: Map<*, *>? = null

    /** Opens the list of the device's time zones; the one picked becomes the selection. */
    inner class ClickListener : View.OnClickListener {
        @JvmField
        val outer: TimezoneSelector = this@TimezoneSelector

        override fun onClick(view: View) {
            val zones = TimeZone.getAvailableIDs().map { TimeZone.getTimeZone(it) }
            val labels = zones.map { "${gmtOffset(it)} ${it.id}" }.toTypedArray()
            AlertDialog.Builder(view.context)
                .setItems(labels) { dialog, which ->
                    dialog.dismiss()
                    val zone = zones[which]
                    CallbackDispatcher2(this, 0).onResult(mapOf("gmt" to gmtOffset(zone), "name" to zone.id))
                }
                .show()
        }
    }

    private companion object {
        /** "GMT+05:30" for a zone's current offset. */
        fun gmtOffset(zone: TimeZone): String {
            val minutes = zone.getOffset(System.currentTimeMillis()) / 60000
            val sign = if (minutes < 0) "-" else "+"
            val abs = Math.abs(minutes)
            return "GMT%s%02d:%02d".format(sign, abs / 60, abs % 60)
        }
    }
}
