package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.obnezo.app.App;
import com.obnezo.app.base.di.SessionManager;

import javax.inject.Inject;

/**
 * The poppers service. The session component's inject(PoppersService) is all the tree tells of it:
 * it receives the session's PoppersInstanceManager, the remote config and the application id when
 * it is created with a session open (as TrackingReceiver gets its fields).
 */
public class PoppersService extends Service {

    @Inject
    public PoppersInstanceManager poppersInstanceManager;

    @Inject
    public ConfigRepository remoteConfig;

    @Inject
    public String applicationId;

    @Override
    public void onCreate() {
        super.onCreate();
        if (!(getApplicationContext() instanceof App)) {
            return;
        }
        SessionManager sessionManager = ((AppComponent3) App.component).sessionManager.get();
        AppComponent session = sessionManager.getSession();
        if (session instanceof AppComponentImpl) {
            ((AppComponentImpl) session).inject(this);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
