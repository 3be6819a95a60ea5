/*
 * One callback class serving three interfaces, whose two stored objects mean different things for
 * each. For contact clicks they are a PublishSubject and a Dialog; for the other two callbacks
 * they are cast and passed straight to static helpers. The casts require the constructor arguments
 * to match the path in use.
 */
package unnamed;

import android.app.Dialog;

import com.applovin.impl.w0;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.ListenerSet;
import com.obnezo.calling.internal.CallException;

public final class SelectorCallback implements com.applovin.impl.jc.a, ListenerSet.Event, ContactAdapter.ContactClickListener {
    public final Object dialog;
    public final Object subscriber;

    public SelectorCallback(Object subscriber, Object dialog) {
        this.subscriber = subscriber;
        this.dialog = dialog;
    }

    /**
     * A null number is emitted as a CallException with reason "REASON_INVALID_NUMBER" and debug
     * info; any other number is emitted as is. In both cases the subject is then completed and the
     * dialog dismissed.
     */
    @Override
    public void onContactClick(String number) {
        PublishSubject subject = (PublishSubject) this.subscriber;
        Dialog dialog = (Dialog) this.dialog;
        if (number == null) {
            CallException callException = new CallException("REASON_INVALID_NUMBER");
            callException.debugInfo = "showNumberSelectorDialog selectedNumber is null";
            subject.onError(callException);
        } else {
            subject.onNext(number);
        }
        subject.onComplete();
        dialog.dismiss();
    }

    @Override
    public void invoke(Object listener) {
        DefaultAnalyticsCollector.e0((AnalyticsListener.EventTime) this.subscriber, (DecoderCounters) this.dialog, (AnalyticsListener) listener);
    }

    @Override
    public void a(Object result) {
        w0.o((com.applovin.impl.x0.a) this.subscriber, (Exception) this.dialog, (com.applovin.impl.x0) result);
    }
}
