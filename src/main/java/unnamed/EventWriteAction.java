/*
 * Builds one analytics event from a name, an optional key/value pair, optional extras and a
 * tracking type, then appends its JSON bytes to the EventTracker's queue. As an Rx Action it
 * stamps the event with the current time and the UTC offset. It uses the tracker's trackingId as
 * the user agent and a string generated from the client config as the transaction id. After a
 * successful enqueue it requests a flush only if the tracker has a connection; any failure while
 * queueing is logged and swallowed.
 */
package unnamed;

import android.text.TextUtils;

import com.obnezo.common.tracking.Tracker;

import io.reactivex.functions.Action;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public final class EventWriteAction implements Action {
    public final String eventName;
    public final Tracker.TrackingType trackingType;
    public final EventTracker eventRecorder;
    public final String key;
    public final Object value;
    public final Map extras;

    public EventWriteAction(final EventTracker eventRecorder, final String eventName, final String key, final Object value, final Map extras, final Tracker.TrackingType trackingType) {
        super();
        this.eventRecorder = eventRecorder;
        this.eventName = eventName;
        this.key = key;
        this.value = value;
        this.extras = extras;
        this.trackingType = trackingType;
    }

    @Override
    public final void run() {
        final EventTracker eventRecorder = this.eventRecorder;
        final String eventName = this.eventName;
        final String key = this.key;
        final Object value = this.value;
        final Map m = this.extras;
        final Enum trackingType = this.trackingType;
        Objects.requireNonNull(eventRecorder);

        if (value != null) {
            value.toString();
        }

        if (m != null) {
            m.toString();
        }
        final String trackingId = eventRecorder.trackingId;
        final String s = eventRecorder.clientConfig.generateString();
        final AnalyticsEventRequest analyticsEventRequest = new AnalyticsEventRequest();

        AnalyticsEventRequest.EventData eventData = new AnalyticsEventRequest.EventData();
        eventData.userEvent = eventName;
        final long currentTimeMillis = System.currentTimeMillis();
        eventData.createdAt = currentTimeMillis;
        // Pattern letter Z gives the device's RFC 822 offset, for example "+0530" for UTC+5:30;
        // Locale.US keeps the digits ASCII.
        eventData.timezone = new SimpleDateFormat("ZZZZZ", Locale.US).format(currentTimeMillis);
        // Locale.ROOT keeps lowercasing independent of device locale, so rules such as the Turkish
        // dotless i cannot change the category text.
        eventData.setCategory(trackingType.toString().toLowerCase(Locale.ROOT));
        // The pair is added only when both parts are present: an empty or null key, or a null
        // value, skips it.
        if (!TextUtils.isEmpty(key) && value != null) {
            eventData.info.put(key, value);
        }
        if (m != null) {
            // Extras are added after the pair, so an extras entry with the same key overwrites the
            // value.
            eventData.info.putAll(m);
        }
        analyticsEventRequest.eventData = eventData;
        analyticsEventRequest.userAgent = trackingId;
        analyticsEventRequest.transactionId = s;
        final CacheHandle queue = eventRecorder.getQueue();
        // If there is no queue, the event is dropped without logging.
        if (queue != null) {
            try {
                queue.add(analyticsEventRequest.toJson().getBytes());
                if (eventRecorder.connection != null) {
                    // Without a connection the event just stays in the queue.
                    eventRecorder.requestFlush();
                }
            }
            catch (Exception t) {
                Logger.error(t, "writing event to queue failed");
            }
        }
    }
}
