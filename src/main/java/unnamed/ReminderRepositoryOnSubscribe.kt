package unnamed

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

/**
 * The first step of a full reminder sync: empties the local reminders table, so the server's list
 * written after it replaces what was stored (reminders deleted elsewhere do not stay).
 */
class ReminderRepositoryOnSubscribe(private val repository: ReminderRepository) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        try {
            repository.database.clearAllTables()
        } catch (e: Exception) {
            emitter.tryOnError(e)
            return
        }
        emitter.onComplete()
    }
}
