package unnamed;

import com.obnezo.app.reminder.network.ReminderModifyingApi;

import javax.inject.Inject;

/**
 * The reminder screens' controller (AppComponent.getReminderViewModel()): the timers service's
 * modifying API and the local reminders table of the session's ReminderManager.
 */
public class ReminderViewModel {
    public final ReminderModifyingApi reminderApi;
    /** The same API, under the name the delete listener reads. */
    public final ReminderModifyingApi api;
    public final ReminderDao reminderDao;

    @Inject
    public ReminderViewModel(ReminderManager reminderManager) {
        this.reminderApi = reminderManager.getModifyingApi();
        this.api = reminderApi;
        this.reminderDao = reminderManager.getDatabase().reminderDao();
    }
}
