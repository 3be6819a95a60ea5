/*
 * Holds one analytics event and serializes it to a JSON string. Callers fill the public fields,
 * the nested EventData and an optional AuthInfo, then call toJson. toJson nests the event data
 * under "payload" and puts the user agent and transaction id at the top level. It adds "auth" and
 * "installation_id" only when they are present. eventData is read without a null check, so it must
 * be set before toJson is called.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON event representation that matches the analytics server API
 */
public class AnalyticsEventRequest {
    public String transactionId;
    public String userAgent;
    public EventData eventData;
    public AuthInfo auth;
    public String installationId;

    public static class EventData {
        public long createdAt;
        public String timezone;
        public String userEvent;
        public String category;
        public final Map<String, Object> info = new HashMap<>();

        /**
         * Unknown categories become "application", while null and the three recognised values are
         * kept. For example, "purchase" becomes "application" and "ad" stays "ad".
         */
        public void setCategory(String category) {
            this.category = (category == null ||
                            "ad".equals(category) ||
                            "application".equals(category) ||
                            "abtest".equals(category)) ? category : "application";
        }
    }

    public static class AuthInfo {
        public final String userId;
        public final String accessToken;

        public AuthInfo(@NonNull String userId, @NonNull String accessToken) {
            this.userId = userId;
            this.accessToken = accessToken;
        }
    }

    /**
     * Any JSONException comes from the JSONObject put calls below.
     */
    public String toJson() throws JSONException {
        JSONObject requestData = new JSONObject();

        JSONObject payloadData = new JSONObject();
        payloadData.put("userevent", eventData.userEvent);
        payloadData.put("created_at", eventData.createdAt);
        payloadData.put("tz", eventData.timezone);
        payloadData.put("category", eventData.category);
        // With an empty map the "info" key is left out altogether rather than written as an empty
        // object.
        if( !eventData.info.isEmpty() ) {
            JSONObject infoData = new JSONObject();
            for (Map.Entry<String, Object> entry : eventData.info.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // A null value is logged and dropped, so only that key is missing from the JSON
                // and the rest of the event is still sent.
                if (value == null) {
                    Logger.warn("value null for info attribute %s", key);
                } else if (value instanceof String) {
                    infoData.put(key, (String) value);
                } else if (value instanceof Date) {
                    infoData.put(key, ((Date) value).getTime());
                } else if (value instanceof Long) {
                    infoData.put(key, (Long) value);
                } else if (value instanceof Integer) {
                    infoData.put(key, (Integer) value);
                } else if (value instanceof Double) {
                    infoData.put(key, (Double) value);
                } else if (value instanceof Boolean) {
                    infoData.put(key, (Boolean) value);
                } else {
                    Logger.warn("unsupported object type for attribute %s", key);
                }
            }
            payloadData.put("info", infoData);
        }
        requestData.put("payload", payloadData);
        requestData.put("user_agent", userAgent);
        requestData.put("txid", transactionId);

        // Auth is optional; without it the request carries no "auth" object at all.
        if( auth != null ) {
            JSONObject authData = new JSONObject();
            authData.put("user_id", auth.userId);
            authData.put("access_token", auth.accessToken);
            requestData.put("auth", authData);
        }
        // Both null and empty installation ids are left out.
        if( !TextUtils.isEmpty(installationId) ) {
            requestData.put("installation_id", installationId);
        }
        return requestData.toString();
    }
}
