package unnamed;

import com.obnezo.app.base.di.SessionManager;

import io.reactivex.functions.Action;

/**
 * The task SessionManager.scheduleDelayedTask runs 2 seconds after the user was last loaded: the
 * user's profile language is brought in line with the device language.
 */
public final class DelayedTaskAction implements Action {
    public final SessionManager sessionManager;

    public DelayedTaskAction(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public void run() {
        sessionManager.syncUserLanguage();
    }
}
