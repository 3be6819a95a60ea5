/*
 * Serves two callback roles through one pair of untyped fields. As a ListenerSet.Event, invoke
 * passes the stored event time, the tracks and the given listener to DefaultAnalyticsCollector.Z.
 * As a ContactListener, addContact treats the same two fields as a ContactController and a Contact
 * and sends a contact request. Which role works depends on what the constructor received, because
 * the casts in the other role throw ClassCastException.
 */
package unnamed;

import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;
import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.data.Contact;

import java.util.Objects;

public final class AnalyticsEventAction implements ListenerSet.Event, ContactListener {
    public final Object eventTime;
    public final Object tracks;

    public AnalyticsEventAction(Object obj, Object obj2) {
        this.eventTime = obj;
        this.tracks = obj2;
    }

    @Override
    public void addContact(ClickEvent result) {
        ContactController contactController = (ContactController) this.eventTime;
        Contact contact = (Contact) this.tracks;
        Objects.requireNonNull(contactController);
        ContactController.ResultListener resultListener = new ContactController.ResultListener(result);
        // The ResultListener that wraps the caller's result is registered before the request is
        // sent. The value that sendRequest returns is then handed to it.
        contactController.listenerManager.addListener(resultListener);
        ResponseListenerManager responseListenerManager = contactController.listenerManager;
        Objects.requireNonNull(responseListenerManager);
        RequestBundle requestBundle = new RequestBundle(517);
        requestBundle.extras.putParcelable("contact", contact);
        resultListener.setResult(responseListenerManager.sendRequest(requestBundle, true));
    }

    @Override
    public void invoke(Object obj) {
        DefaultAnalyticsCollector.Z((AnalyticsListener.EventTime) this.eventTime, (Tracks) this.tracks, (AnalyticsListener) obj);
    }
}
