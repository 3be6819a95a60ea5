/*
 * Serves three unrelated callback interfaces with one pair of untyped fields, controller and
 * contact, whose real types depend on which interface method is called. Each method casts both
 * fields to the types it needs, so the instance must be built with the pair that matches the
 * interface it will be used through. A mismatched pair throws ClassCastException at call time.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import com.applovin.impl.g9;
import com.applovin.impl.w0;
import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.data.Contact;

public final class ContactEventHandler implements ListenerSet.Event, com.applovin.impl.jc.b, ContactListener {
    
    public final Object controller;
    public final Object contact;
    
    public ContactEventHandler(Object controller, Object contact) {
        this.controller = controller;
        this.contact = contact;
    }
    
    @Override public final void invoke(Object o) {
        // As a ListenerSet event, controller is an AnalyticsListener.EventTime and contact is a
        // String; they are forwarded with the listener to DefaultAnalyticsCollector.g0.
        DefaultAnalyticsCollector.g0((AnalyticsListener.EventTime)controller, (String)contact, (AnalyticsListener)o);
    }
    
    @Override public final void addContactToSession(ResultEmitter emitter) {
        final ContactController contactController = (ContactController)controller; final Contact contactItem = (Contact)contact;
        final ContactController.RequestListener listener = new ContactController.RequestListener(emitter);
        // The listener wrapping the emitter is registered with the dispatcher before the request
        // is sent, so a reply cannot arrive before anyone listens for it.
        contactController.dispatcher.addListener(listener);
        // Request code 515 carries the contact as the "contact" parcelable.
        final RequestBundle request = new RequestBundle(515);
        request.args.putParcelable("contact", contactItem);
        // The handle returned by sendRequest is stored in the listener, tying the pending request
        // to the emitter.
        listener.setPendingRequest(contactController.dispatcher.sendRequest(request, true));
    }
    
    @Override public final void a(Object o, g9 data) {
        // As the g9 callback, controller is a w0 and contact a uh; both are forwarded with the x0
        // argument to w0.L.
        w0.L((w0)controller, (com.applovin.impl.uh)contact, (com.applovin.impl.x0)o, data);
    }
}
