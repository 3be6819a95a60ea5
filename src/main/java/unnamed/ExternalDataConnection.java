/*
 * Fetches external profile data for a list of mobile numbers with one authorized GET and turns the
 * JSON reply into ExternalData entries. fetchExternalData checks its inputs, builds the URL, sends
 * the request and closes the connection on every path. parseExternalData maps each top-level key
 * to one entry, all stamped with a single time.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.obnezo.sdk.data.ExternalData;
import com.obnezo.sdk.service.MessagingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExternalDataConnection extends ApiHttpRequest {
    public String externalId;

    public ExternalDataConnection(String baseUrl, String externalId, String userAgent, MessagingService messagingService) {
        super(baseUrl, "idtm_ExternalDataConnection", userAgent, messagingService);
        this.externalId = externalId;
    }

    public ApiResult fetchExternalData(OptionalString optionalString, List<String> list) {
        // The checks run in order: a null token wrapper or an empty or null number list gives a
        // failure result, while a wrapper with no value gives an error result.
        if (optionalString == null) {
            return createFailureResult("data cannot be null");
        }
        if (!optionalString.hasValue()) {
            return createErrorResult("Missing access token");
        }
        if (list == null || list.size() == 0) {
            return createFailureResult("Mobile number list cannot be null or empty");
        }
        ApiResult apiResult;
        try {
            // URL is baseUrl/profile/external/{externalId}/{numbers}. Example: numbers 111 and
            // 222 become one path segment, "111,222", before encoding.
            this.connection = openGetConnection(Uri.parse(this.baseUrl).buildUpon().appendPath("profile").appendPath("external").appendPath(this.externalId).appendPath(TextUtils.join(",", list)).build().toString(), 30000, 5000);
            setAuthorizationHeader(this.connection, optionalString);
            System.currentTimeMillis();
            this.connection.connect();
            // Any status other than 200 goes to handleErrorResponse under the name
            // getExternalData. Exceptions, including JSON errors thrown by parseExternalData,
            // become results through classifyException.
            int responseCode = this.connection.getResponseCode();
            if (responseCode != 200) {
                apiResult = handleErrorResponse("getExternalData", responseCode, this.connection);
            } else {
                this.inputStream = this.connection.getInputStream();
                apiResult = parseExternalData(readStream(this.inputStream));
            }
        } catch (Exception e) {
            apiResult = classifyException(e);
        } finally {
            // Runs on the success, error-status and exception paths alike.
            closeConnection();
        }
        return apiResult;
    }

    /**
     * Every top-level key becomes an entry, even when hasValue is false, in which case the entry's
     * data map stays empty. For example, {"111":{"name":"A"}} gives one entry for 111 with data
     * name=A. Inner values are read with getString.
     */
    public final ApiResult parseExternalData(String responseBody) throws JSONException {
        JSONObject jSONObject = new JSONObject(responseBody);
        ArrayList arrayList = new ArrayList<>();
        long currentTimeMillis = System.currentTimeMillis();
        Iterator<String> keys = jSONObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            ExternalData externalData = new ExternalData(key, currentTimeMillis);
            if (hasValue(jSONObject, key)) {
                JSONObject values = jSONObject.getJSONObject(key);
                HashMap<String, String> data = externalData.data;
                Iterator<String> valueKeys = values.keys();
                while (valueKeys.hasNext()) {
                    String valueKey = valueKeys.next();
                    data.put(valueKey, values.getString(valueKey));
                }
            }
            arrayList.add(externalData);
        }
        ApiResult apiResult = new ApiResult();
        apiResult.put("externaldata", arrayList);
        return apiResult;
    }
}
