package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import com.obnezo.app.base.di.SessionManager;

/**
 * Base of the screens that build their own component from the session graph (Home, Chat, Call,
 * Invite, ChatShare, ...). Despite its name it is an Activity: BaseActivity's injection hands the
 * session graph to injectComponent(SessionHandle), where the screen sets component.
 */
public abstract class NotificationsSettingsFragment<T extends AppComponentType> extends BaseActivity {

    public T component;

    /** The session's balance and feature flags, injected from the session graph with the screen. */
    @Inject
    public FlagHolder2 featureFlags;

    /** Hears the end of the session (log-out), as BaseFlutterActivity does. */
    public Disposable logoutSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any emission closes the screen; the one in front (unless already closing, as the SIM-change screen's
        // "switch accounts" does) starts the program again from the launcher.
        logoutSubscription = getSessionManager2().getLogoutSignal().subscribeOn(AppSchedulers.background)
                .observeOn(MainThreadSchedulers.mainThread()).subscribe(loggedOff -> {
                    if (!paused && !isFinishing()) {
                        getSessionManager2().logoutAndRestart(this);
                    }
                    finish();
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logoutSubscription.dispose();
    }

    /**
     * Builds the screen's component from the session graph and stores it in component. Screens
     * leave component unset when the session is not active.
     */
    public abstract void injectComponent(@NonNull SessionHandle sessionHandle);

    @Override
    public void injectComponent(@NonNull ApplicationComponent appComponent) {
        // Called once per injection pass; without an open session there is nothing to build from.
        final AppComponent session = getSessionManager2().getSession();
        if (session != null) {
            injectComponent((SessionHandle) session);
        }
    }

    public T getComponent() {
        return component;
    }

    @NonNull
    public T requireComponent() {
        final T current = component;
        if (current == null) {
            throw new IllegalStateException("screen component not built: no active session");
        }
        return current;
    }

    /**
     * The session state the screens check before building their component.
     */
    @NonNull
    public SessionManager getSessionHandle() {
        return getSessionManager2();
    }
}
