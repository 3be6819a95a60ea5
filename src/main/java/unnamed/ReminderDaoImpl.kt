/*
 * Implements ReminderDao on Room for the reminders table. The init block builds one insertion
 * adapter and two deletion-or-update adapters, each pairing a SQL string with a bind method whose
 * parameter positions must follow that string's column order. The write methods return
 * Completables that do nothing until subscribed and then run their adapter inside a database
 * transaction. findByMsisdnsOrIds builds its SQL on each call and returns a Flowable that Room
 * re-queries whenever the Reminders table changes, mapping each row back to a Reminder.
 */
package unnamed

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RxRoom
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.obnezo.app.reminder.persistence.Reminder
import com.obnezo.app.reminder.persistence.ReminderRecurrentUnit
import com.obnezo.app.reminder.persistence.ReminderType
import io.reactivex.Completable
import io.reactivex.Flowable
import java.util.concurrent.Callable

class ReminderDaoImpl(private val database: RoomDatabase) : ReminderDao {
  /**
   * Used only when reading, to turn the stored recurrent_unit integer back into a
   * ReminderRecurrentUnit.
   */
  private val converters = ReminderConverters()

  /**
   * Writes with INSERT OR REPLACE, so a row that clashes on a unique key is replaced; a reminderId
   * of 0 is passed through nullif and stored as NULL instead of 0.
   */
  private val insertAdapter: EntityInsertionAdapter<Reminder>
  /**
   * Deletes by reminder_id alone; no other field of the passed Reminder is read.
   */
  private val deleteAdapter: EntityDeletionOrUpdateAdapter<Reminder>
  /**
   * Rewrites every column, reminder_id included, of the row whose reminder_id matches; OR ABORT
   * makes a constraint violation fail the statement.
   */
  private val updateAdapter: EntityDeletionOrUpdateAdapter<Reminder>

  init {
    this.insertAdapter = object : EntityInsertionAdapter<Reminder>(database) {
      override fun createQuery(): String {
        return "INSERT OR REPLACE INTO `reminders`" +
            " (`remote_id`,`description`,`type`,`target_user_id`,`target_user_msisdn`," +
            "`launch_at`,`event_at`,`created_at`,`modified_at`,`recurrent_unit`,`recurrent_interval`," +
            "`reminder_id`)" +
            " VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))"
      }

      // Positions 1 to 12 follow the column list above. Nullable strings bind NULL, while
      // launchAt, eventAt and modifiedAt must be set, because !! throws NullPointerException on
      // null.
      override fun bind(statement: SupportSQLiteStatement, entity: Reminder) {
        if (entity.remoteId == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, entity.remoteId!!)
        }
        if (entity.description == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, entity.description!!)
        }
        // The type is stored as its string value, or as NULL when that value is null; on reading,
        // only "callreminder" maps back to CALL_REMINDER.
        val __converted1 = entity.type.value
        if (__converted1 == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, __converted1)
        }
        if (entity.targetUserId == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, entity.targetUserId!!)
        }
        if (entity.targetUserMsisdn == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, entity.targetUserMsisdn!!)
        }
        statement.bindLong(6, entity.launchAt!!)
        statement.bindLong(7, entity.eventAt!!)
        statement.bindLong(8, entity.createAt)
        statement.bindLong(9, entity.modifiedAt!!)
        // The recurrent unit is stored as its integer value and restored through
        // converters.toRecurrentUnit.
        val __converted2 = entity.recurrentUnit.value
        statement.bindLong(10, (__converted2).toLong())
        statement.bindLong(11, entity.recurrentInterval.toLong())
        // Fills the nullif slot, so an id of 0 becomes NULL in the row.
        statement.bindLong(12, entity.reminderId.toLong())
      }
    }
    this.deleteAdapter = object : EntityDeletionOrUpdateAdapter<Reminder>(database) {
      override fun createQuery(): String {
        return "DELETE FROM `reminders` WHERE `reminder_id` = ?"
      }

      override fun bind(statement: SupportSQLiteStatement, entity: Reminder) {
        statement.bindLong(1, entity.reminderId.toLong())
      }
    }
    this.updateAdapter = object : EntityDeletionOrUpdateAdapter<Reminder>(database) {
      override fun createQuery(): String {
        return "UPDATE OR ABORT `reminders` SET" +
            " `remote_id` = ?,`description` = ?,`type` = ?,`target_user_id` = ?,`target_user_msisdn` = ?," +
            "`launch_at` = ?,`event_at` = ?,`created_at` = ?,`modified_at` = ?,`recurrent_unit` = ?," +
            "`recurrent_interval` = ?,`reminder_id` = ?" +
            " WHERE `reminder_id` = ?"
      }

      // Binds the SET values in the same order as the insert adapter, then binds the key again for
      // the WHERE clause.
      override fun bind(statement: SupportSQLiteStatement, entity: Reminder) {
        if (entity.remoteId == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, entity.remoteId!!)
        }
        if (entity.description == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, entity.description!!)
        }
        val __converted3 = entity.type.value
        if (__converted3 == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, __converted3)
        }
        if (entity.targetUserId == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, entity.targetUserId!!)
        }
        if (entity.targetUserMsisdn == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, entity.targetUserMsisdn!!)
        }
        statement.bindLong(6, entity.launchAt!!)
        statement.bindLong(7, entity.eventAt!!)
        statement.bindLong(8, entity.createAt)
        statement.bindLong(9, entity.modifiedAt!!)
        val __converted4 = entity.recurrentUnit.value
        statement.bindLong(10, (__converted4).toLong())
        statement.bindLong(11, entity.recurrentInterval.toLong())
        statement.bindLong(12, entity.reminderId.toLong())
        // Parameter 13 is the WHERE key; together with parameter 12 it keeps the row's id
        // unchanged while matching that row.
        statement.bindLong(13, entity.reminderId.toLong())
      }
    }
    object : SharedSQLiteStatement(database) {
      override fun createQuery(): String {
        val _query: String
        _query = "DELETE FROM Reminders WHERE target_user_id = ?"
        return _query
      }
    }
  }

  /**
   * Completable.fromCallable defers the delete until subscription. endTransaction in finally rolls
   * back unless setTransactionSuccessful was reached, and any exception then reaches the
   * subscriber as an error.
   */
  override fun delete(reminder: Reminder): Completable {
    return Completable.fromCallable {
      database.beginTransaction()
      try {
        deleteAdapter.handle(reminder)
        database.setTransactionSuccessful()
      } finally {
        database.endTransaction()
      }
    }
  }

  /**
   * All reminders go in one transaction, so a failure on any element rolls back the whole list.
   */
  override fun insertAll(reminders: List<Reminder>): Completable {
    return Completable.fromCallable {
      database.beginTransaction()
      try {
        insertAdapter.insert(reminders)
        database.setTransactionSuccessful()
      } finally {
        database.endTransaction()
      }
    }
  }

  override fun insert(reminder: Reminder): Completable {
    return Completable.fromCallable {
      database.beginTransaction()
      try {
        insertAdapter.insert(reminder)
        database.setTransactionSuccessful()
      } finally {
        database.endTransaction()
      }
    }
  }

  /**
   * The affected-row count from handle is dropped, so a Reminder with no matching reminder_id
   * completes normally without changing anything.
   */
  override fun update(reminder: Reminder): Completable {
    return Completable.fromCallable {
      database.beginTransaction()
      try {
        updateAdapter.handle(reminder)
        database.setTransactionSuccessful()
      } finally {
        database.endTransaction()
      }
    }
  }

  /**
   * Builds one placeholder per list element. For example, two msisdns and one id give
   * "target_user_msisdn in (?,?) OR target_user_id in (?)", with three arguments: the msisdns at 1
   * and 2 and the id at 3. An empty list yields "in ()", which SQLite treats as matching nothing.
   */
  override fun findByMsisdnsOrIds(targetUserMsisdns: List<String>, targetUserIds: List<String>): Flowable<List<Reminder>> {
    val _stringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT * FROM Reminders WHERE target_user_msisdn in (")
    val _inputSize = targetUserMsisdns.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") OR target_user_id in (")
    val _inputSize1 = targetUserIds.size
    appendPlaceholders(_stringBuilder, _inputSize1)
    _stringBuilder.append(")")
    val _statementCount = 0 + _inputSize + _inputSize1
    val _sql = _stringBuilder.toString()
    // Takes a pooled RoomSQLiteQuery sized for exactly the number of bound arguments.
    val _statement = RoomSQLiteQuery.acquire(_sql, _statementCount)
    var _argIndex = 1
    for (_item in targetUserMsisdns) {
      if (_item == null) {
        _statement.bindNull(_argIndex)
      } else {
        _statement.bindString(_argIndex, _item)
      }
      _argIndex++
    }
    // Ids start at the slot right after the last msisdn, e.g. slot 3 when two msisdns were bound.
    _argIndex = 1 + _inputSize
    for (_item in targetUserIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex)
      } else {
        _statement.bindString(_argIndex, _item)
      }
      _argIndex++
    }

    // The callable runs once on subscription and again each time Room reports a change to the
    // Reminders table; false means the query is not wrapped in a transaction.
    return RxRoom.createFlowable(database, false, arrayOf("Reminders"), object : Callable<List<Reminder>> {
      // Every re-run reuses the same statement, so it goes back to the pool only when this
      // callable is garbage collected.
      protected fun finalize() {
        _statement.release()
      }

      @Throws(Exception::class)
      override fun call(): List<Reminder> {

        // Each run opens a new cursor and closes it in finally, even when mapping throws.
        val _cursor = query(database, _statement, false, null)
        try {
          // Column positions are resolved by name once per run; a missing column throws
          // IllegalArgumentException.
          val _cursorIndexOfRemoteId = getColumnIndexOrThrow(_cursor, "remote_id")
          val _cursorIndexOfDescription = getColumnIndexOrThrow(_cursor, "description")
          val _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "type")
          val _cursorIndexOfTargetUserId = getColumnIndexOrThrow(_cursor, "target_user_id")
          val _cursorIndexOfTargetUserMsisdn = getColumnIndexOrThrow(_cursor, "target_user_msisdn")
          val _cursorIndexOfLaunchAt = getColumnIndexOrThrow(_cursor, "launch_at")
          val _cursorIndexOfEventAt = getColumnIndexOrThrow(_cursor, "event_at")
          val _cursorIndexOfCreatedAt = getColumnIndexOrThrow(_cursor, "created_at")
          val _cursorIndexOfModifiedAt = getColumnIndexOrThrow(_cursor, "modified_at")
          val _cursorIndexOfRecurrentUnit = getColumnIndexOrThrow(_cursor, "recurrent_unit")
          val _cursorIndexOfRecurrentInterval = getColumnIndexOrThrow(_cursor, "recurrent_interval")
          val _cursorIndexOfReminderId = getColumnIndexOrThrow(_cursor, "reminder_id")
          // Presized to the cursor's row count, since every row becomes one Reminder.
          val _result = java.util.ArrayList<Reminder>(_cursor.count)
          while (_cursor.moveToNext()) {
            val _item: Reminder
            val _tmpRemoteId: String?
            if (_cursor.isNull(_cursorIndexOfRemoteId)) {
              _tmpRemoteId = null
            } else {
              _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId)
            }
            val _tmpDescription: String?
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
            }
            val _tmp1: String?
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp1 = null
            } else {
              _tmp1 = _cursor.getString(_cursorIndexOfType)
            }
            val _tmpType: ReminderType
            // Only the exact string "callreminder" maps to CALL_REMINDER; NULL or any other value
            // falls back to UNKNOWN.
            if (_tmp1 == "callreminder") {
              _tmpType = ReminderType.CALL_REMINDER
            } else {
              _tmpType = ReminderType.UNKNOWN
            }
            val _tmpTargetUserId: String?
            if (_cursor.isNull(_cursorIndexOfTargetUserId)) {
              _tmpTargetUserId = null
            } else {
              _tmpTargetUserId = _cursor.getString(_cursorIndexOfTargetUserId)
            }
            val _tmpTargetUserMsisdn: String?
            if (_cursor.isNull(_cursorIndexOfTargetUserMsisdn)) {
              _tmpTargetUserMsisdn = null
            } else {
              _tmpTargetUserMsisdn = _cursor.getString(_cursorIndexOfTargetUserMsisdn)
            }
            val _tmpLaunchAt: Long
            _tmpLaunchAt = _cursor.getLong(_cursorIndexOfLaunchAt)
            val _tmpEventAt: Long
            _tmpEventAt = _cursor.getLong(_cursorIndexOfEventAt)
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt)
            val _tmpModifiedAt: Long
            _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt)
            val _tmp6: Int
            _tmp6 = _cursor.getInt(_cursorIndexOfRecurrentUnit)
            val _tmpRecurrentUnit: ReminderRecurrentUnit
            _tmpRecurrentUnit = converters.toRecurrentUnit(_tmp6)
            val _tmpRecurrentInterval: Int
            _tmpRecurrentInterval = _cursor.getInt(_cursorIndexOfRecurrentInterval)
            // description is asserted non-null with !!, so a row holding NULL there makes the call
            // throw and ends the Flowable with an error.
            _item = Reminder(_tmpRemoteId, _tmpDescription!!, _tmpType, _tmpTargetUserId,
                _tmpTargetUserMsisdn, _tmpLaunchAt, _tmpEventAt, _tmpCreatedAt, _tmpModifiedAt,
                _tmpRecurrentUnit, _tmpRecurrentInterval)
            // reminderId is not a constructor argument, so it is set after construction from the
            // reminder_id column.
            _item.reminderId = _cursor.getInt(_cursorIndexOfReminderId)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }
    })
  }
}
