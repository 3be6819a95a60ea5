/*
 * Runs one of two tasks chosen by mode. With 0 it returns the info of a FirebaseRemoteConfig
 * source. With any other value it treats source as an EventTracker and builds the JSON for the
 * first analytics event in the tracker's CacheHandle queue. The event path parses the queued bytes
 * into an AnalyticsEventRequest, then overwrites auth and installation id with the tracker's
 * current config and device store before serializing. Failures surface as exceptions from call(),
 * with separate messages for a missing dependency, an empty queue and a closed queue.
 */
package unnamed;

import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfigOrEventCallable implements Callable {
    public final int mode;
    public final Object source;

    public RemoteConfigOrEventCallable(Object source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException, JSONException {
        int i = this.mode;
        String str = null;
        if (i == 0) {
            return ((FirebaseRemoteConfig) this.source).getInfo();
        }
        AnalyticsEventRequest analyticsEventRequest = null;
        EventTracker eventTracker = (EventTracker) this.source;
        CacheHandle queue = eventTracker.getQueue();
        // The queue, connection and config must all be present before anything is read.
        if (queue == null || eventTracker.connection == null || eventTracker.config == null) {
            throw new RuntimeException("sending failed");
        }
        if (!queue.closed) {
            // When the queue is empty, str stays null and the request is never built, so the call
            // ends with the queue-empty error below.
            if (!queue.isEmpty()) {
                CacheHandle.Element element = queue.first;
                int length = element.length;
                byte[] bytes = new byte[length];
                // Reading starts 4 bytes past the element's position, so an element at position 16
                // with length 10 yields bytes 20 through 29.
                queue.read(element.position + 4L, bytes, 0, length);
                // The bytes are decoded with the platform default charset.
                str = new String(bytes);
            }
            if (!TextUtils.isEmpty(str)) {
                AnalyticsEventRequest.AuthInfo authInfo = null;
                JSONObject root = new JSONObject(str);
                AnalyticsEventRequest parsed = new AnalyticsEventRequest();
                // getJSONObject throws JSONException when payload is missing, so such an entry
                // makes call() fail.
                JSONObject payload = root.getJSONObject("payload");
                AnalyticsEventRequest.EventData eventData = payload == null ? null : new AnalyticsEventRequest.EventData();
                if (eventData != null) {
                    eventData.userEvent = payload.getString("userevent");
                    eventData.createdAt = payload.getLong("created_at");
                    // The tz value is optional, and an empty one keeps the EventData default.
                    String timezone = payload.optString("tz");
                    if (!TextUtils.isEmpty(timezone)) {
                        eventData.timezone = timezone;
                    }
                    eventData.setCategory(payload.getString("category"));
                    // The info entries are copied as raw JSON values into the event's info map.
                    JSONObject info = payload.optJSONObject("info");
                    if (info != null) {
                        HashMap hashMap = new HashMap();
                        Iterator<String> keys = info.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            hashMap.put(key, info.get(key));
                        }
                        eventData.info.putAll(hashMap);
                    }
                }
                parsed.eventData = eventData;
                parsed.userAgent = root.getString("user_agent");
                parsed.transactionId = root.getString("txid");
                // The auth object is optional, but when present it must carry both user_id and
                // access_token.
                JSONObject auth = root.optJSONObject("auth");
                if (auth != null) {
                    String userId = auth.getString("user_id");
                    authInfo = new AnalyticsEventRequest.AuthInfo(userId, auth.getString("access_token"));
                }
                parsed.auth = authInfo;
                parsed.installationId = root.optString("installation_id");
                analyticsEventRequest = parsed;
            }
            if (analyticsEventRequest == null) {
                throw new RuntimeException("queue empty");
            }
            // These overwrites replace whatever auth and installation id the stored JSON held with
            // the tracker's current values.
            analyticsEventRequest.auth = eventTracker.config;
            analyticsEventRequest.installationId = eventTracker.deviceIdentifierStore.getInstallationId();
            return analyticsEventRequest.toJson();
        }
        throw new IllegalStateException("closed");
    }
}
