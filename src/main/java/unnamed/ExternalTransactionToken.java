/*
 * Parses a JSON string and keeps its externalTransactionToken member.
 */
package unnamed;

import com.google.android.gms.common.annotation.KeepForSdk;

import org.json.JSONException;
import org.json.JSONObject;

@KeepForSdk
public final class ExternalTransactionToken {
    public final String externalTransactionToken;

    public ExternalTransactionToken(String paramString) throws JSONException {
        JSONObject json = new JSONObject(paramString);
        // optString gives a default instead of throwing when the key is absent; malformed JSON
        // still throws JSONException from the constructor.
        this.externalTransactionToken = json.optString("externalTransactionToken");
    }

}
