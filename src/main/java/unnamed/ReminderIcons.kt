package unnamed

import com.obnezo.app.reminder.persistence.Reminder
import com.obnezo.app.reminder.persistence.ReminderRecurrentUnit
import com.obnezo.app.reminder.persistence.ReminderType
import com.obnezo.sdk.data.MessageAttachment
import org.json.JSONObject

import net.synovo.um.android.bossrevapp.R

/**
 * Reads the reminder that a CALL_REMINDER_EVENT attachment carries as JSON (the server's reminder
 * fields: description, type, launch_at, event_at, ...).
 */
object ReminderIcons {

    /**
     * The attachment's reminder, modified at modifiedOn; null when the attachment holds no data, the
     * JSON does not parse, or it lacks the description or the event time.
     */
    @JvmStatic
    fun fromAttachment(attachment: MessageAttachment?, modifiedOn: Long): Reminder? {
        val data = attachment?.getStringData(6) ?: return null
        return try {
            val json = JSONObject(data)
            if (!json.has("description") || !json.has("event_at")) {
                return null
            }
            val eventAt = json.getLong("event_at")
            val createdAt = json.optLong("created_at", modifiedOn)
            val unitValue = json.optInt("recurrent_unit", 0)
            Reminder(
                json.optString("id").takeIf { it.isNotEmpty() },
                json.getString("description"),
                if (json.optString("type") == ReminderType.CALL_REMINDER.value) ReminderType.CALL_REMINDER else ReminderType.UNKNOWN,
                json.optString("target_user_id").takeIf { it.isNotEmpty() },
                json.optString("target_user_msisdn").takeIf { it.isNotEmpty() },
                json.optLong("launch_at", eventAt),
                eventAt,
                createdAt,
                modifiedOn,
                ReminderRecurrentUnit.values().firstOrNull { it.value == unitValue } ?: ReminderRecurrentUnit.NONE,
                json.optInt("recurrent_interval", 0)
            )
        } catch (e: Exception) {
            null
        }
    }

    /** The icon of a reminder shown on its card: the pencil that opens it, as the reminder rows show a set reminder. */
    @JvmStatic
    fun getIconRes(reminder: Reminder): Int = R.drawable.ic_pencil
}
