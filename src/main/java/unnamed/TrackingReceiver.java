package unnamed;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obnezo.app.App;
import com.obnezo.app.base.di.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.inject.Inject;

/**
 * Receives the install-referrer broadcast, as the older app's CampaignReceiver did, and keeps the
 * decoded referrer (key "referrer") in the session's analytics preferences. Without an open
 * session there is nowhere to keep it, and the broadcast is ignored.
 */
public class TrackingReceiver extends BroadcastReceiver {

    public static final String EXTRA_REFERRER = "referrer";

    @Inject
    public Application application;

    @Inject
    public JsonPreferences analyticsTracker;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null || !(context.getApplicationContext() instanceof App)) {
            return;
        }
        String referrer = intent.getStringExtra(EXTRA_REFERRER);
        if (referrer == null) {
            return;
        }
        SessionManager sessionManager = ((AppComponent3) App.component).sessionManager.get();
        AppComponent session = sessionManager.getSession();
        if (!(session instanceof AppComponentImpl)) {
            return;
        }
        ((AppComponentImpl) session).inject(this);
        String decoded;
        try {
            decoded = URLDecoder.decode(referrer, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            decoded = referrer;
        }
        analyticsTracker.putString(EXTRA_REFERRER, decoded);
    }
}
