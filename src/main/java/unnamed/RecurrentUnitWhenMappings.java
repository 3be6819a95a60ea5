/*
 * Builds the table once, when the class loads, sized by the number of ReminderRecurrentUnit
 * constants present at run time. Each entry sits in its own catch for NoSuchFieldError, so a
 * constant missing at run time leaves its slot at 0, which matches no case.
 */
package unnamed;

import com.obnezo.app.reminder.persistence.ReminderRecurrentUnit;

// Maps ReminderRecurrentUnit ordinals to the case numbers used by switches over it.
public final class RecurrentUnitWhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Any ordinal not set below stays 0.
        int[] mapping = new int[ReminderRecurrentUnit.values().length];
        try {
            mapping[ReminderRecurrentUnit.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ReminderRecurrentUnit.DAYS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ReminderRecurrentUnit.WEEKS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ReminderRecurrentUnit.MONTHS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ReminderRecurrentUnit.YEARS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
