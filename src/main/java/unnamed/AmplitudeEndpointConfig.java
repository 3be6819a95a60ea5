/*
 * Keeps the base URL for ingestion requests. It starts from a fixed default and can be replaced by
 * a value fetched from a region-specific config URL. Callers get the shared instance through
 * getInstance, call fetchEndpoint (which blocks on the network), and read endpoint once the
 * callback fires. The fetch replaces endpoint only when the response is 200 and the JSON body has
 * an ingestionEndpoint key.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class AmplitudeEndpointConfig {
    /**
     * Created on the first getInstance call; since the field is public, it can also be set
     * directly.
     */
    public static AmplitudeEndpointConfig instance;

    public interface Callback {
        /** Told once the endpoint lookup has ended, whatever its outcome. */
        void onFetched();
    }

    public String endpoint = "https://api2.amplitude.com/";

    public static AmplitudeEndpointConfig getInstance() {
        if (instance == null) {
            instance = new AmplitudeEndpointConfig();
        }
        return instance;
    }

    /**
     * Blocking network call. A non-200 response, an I/O or a JSON failure leaves endpoint
     * unchanged. The callback runs in every case.
     */
    public void fetchEndpoint(Callback callback, AmplitudeRegion region) {
        try {
            String configUrl = AmplitudeRegion.getRegionConfigUrl(region);

            URL url = new URL(configUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuffer sb = new StringBuffer();
                try {
                    String output;
                    while ((output = br.readLine()) != null) {
                        sb.append(output);
                    }
                } finally {
                    // The finally closes the reader and disconnects even if readLine throws,
                    // before the exception reaches the outer catch.
                    br.close();
                    conn.disconnect();
                }

                JSONObject jsonObject = new JSONObject(sb.toString());
                if (jsonObject.has("ingestionEndpoint")) {
                    endpoint = "https://" + jsonObject.getString("ingestionEndpoint");
                }
            }
        } catch (Exception ignored) {}
        callback.onFetched();
    }
}
