package unnamed;

import android.content.Context;

import com.obnezo.app.reminder.network.ReminderGetApi;
import com.obnezo.app.reminder.network.ReminderModifyingApi;

import javax.inject.Provider;

/**
 * Injection provider that builds a new ReminderManager on each get, using a Context and the read
 * and modify reminder APIs.
 */
public final class ReminderManagerProvider implements Provider {
    public final Provider<Context> contextProvider;

    public final Provider<ReminderGetApi> reminderGetApiProvider;

    public final Provider<ReminderModifyingApi> reminderModifyingApiProvider;

    public ReminderManagerProvider(Provider<Context> contextProvider,
                                   Provider<ReminderGetApi> reminderGetApiProvider,
                                   Provider<ReminderModifyingApi> reminderModifyingApiProvider) {
        this.contextProvider = contextProvider;
        this.reminderGetApiProvider = reminderGetApiProvider;
        this.reminderModifyingApiProvider = reminderModifyingApiProvider;
    }

    @Override
    public Object get() {
        // Each get resolves all three providers again, in the order context, read API, modifying
        // API.
        Context context = this.contextProvider.get();
        ReminderGetApi reminderGetApi = this.reminderGetApiProvider.get();
        ReminderModifyingApi reminderModifyingApi = this.reminderModifyingApiProvider.get();
        // The arguments follow the manager's constructor order: the context first, then the read
        // API, then the modifying API.
        return new ReminderManager(context,
                reminderGetApi,
                reminderModifyingApi);
    }
}
