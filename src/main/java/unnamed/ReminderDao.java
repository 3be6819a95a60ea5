/*
 * Room DAO for the Reminders table. Writes return Completables that run when subscribed. Inserts
 * use REPLACE, so a reminder whose primary key already exists overwrites the stored row instead of
 * failing.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.obnezo.app.reminder.persistence.Reminder;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface ReminderDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertAll(List<Reminder> items);

    /**
     * Room expands each list into the IN clause. A row matches when either its msisdn or its user
     * id is listed, and the Flowable emits again when the table changes.
     */
    @Query("SELECT * FROM Reminders WHERE target_user_msisdn in (:userMsisdns) OR target_user_id in (:userIds)")
    Flowable<List<Reminder>> findByMsisdnsOrIds(List<String> userMsisdns, List<String> userIds);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insert(Reminder expiry);

    @Update
    Completable update(Reminder expiry);

    @Delete
    Completable delete(Reminder reminder);
}
