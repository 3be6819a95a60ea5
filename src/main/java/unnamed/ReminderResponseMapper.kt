/*
 * Turns a list of network reminder responses into Reminder entities and stores them. Items lacking
 * any required field are dropped. The rest have their type string and numeric recurrence code
 * translated to enums. The returned Completable first runs ReminderRepositoryOnSubscribe against
 * the repository and then inserts the mapped list through the repository's DAO.
 */
package unnamed

import com.obnezo.app.reminder.network.ReminderResponse
import com.obnezo.app.reminder.persistence.Reminder
import com.obnezo.app.reminder.persistence.ReminderRecurrentUnit
import com.obnezo.app.reminder.persistence.ReminderType

import io.reactivex.Completable

import kotlin.jvm.functions.Function1

class ReminderResponseMapper(
    val repository: ReminderRepository
) : Function1<List<ReminderResponse>, Completable> {
    override fun invoke(response: List<ReminderResponse>): Completable {
        val entities = response
                .mapNotNull { item ->
                    val description = item.description
                    val launchAt = item.launchAt
                    val eventAt = item.eventAt
                    val createdAt = item.createdAt
                    val type = item.type
                    val recurrentUnit = item.recurrentUnit
                    val recurrentInterval = item.recurrentInterval
                    // Responses missing any required field are skipped
                    if (description == null || launchAt == null || eventAt == null || createdAt == null ||
                            type == null || recurrentUnit == null || recurrentInterval == null) {
                        null
                    } else {
                        Reminder(
                                item.remoteId,
                                description,
                                if (type == "callreminder") ReminderType.CALL_REMINDER else ReminderType.UNKNOWN,
                                item.targetUserId,
                                item.targetUserMsisdn,
                                launchAt,
                                eventAt,
                                createdAt,
                                item.modifiedAt ?: createdAt,
                                when (recurrentUnit) {
                                    0 -> ReminderRecurrentUnit.NONE
                                    1 -> ReminderRecurrentUnit.HOURS
                                    2 -> ReminderRecurrentUnit.DAYS
                                    3 -> ReminderRecurrentUnit.WEEKS
                                    4 -> ReminderRecurrentUnit.MONTHS
                                    5 -> ReminderRecurrentUnit.YEARS
                                    else -> ReminderRecurrentUnit.NONE
                                },
                                recurrentInterval)
                    }
                }
        // insertAll is called while the chain is built, but andThen subscribes to its Completable
        // only after the first one completes, so an error there skips the insert. An empty list
        // still reaches insertAll.
        return Completable.create(ReminderRepositoryOnSubscribe(repository))
                .andThen(repository.reminderDao.insertAll(entities))
    }
}
