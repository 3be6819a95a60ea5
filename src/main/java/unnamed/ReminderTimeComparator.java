/*
 * Orders Reminder objects by createAt, ascending, using Kotlin's compareValues, which puts a null
 * value before any non-null one; arguments that are not Reminder objects throw ClassCastException.
 */
package unnamed;

import com.obnezo.app.reminder.persistence.Reminder;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ReminderTimeComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(
                ((Reminder) first).getCreateAt(),
                ((Reminder) second).getCreateAt()
        );
    }
}
