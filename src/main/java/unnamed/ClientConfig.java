/*
 * Immutable holder for what an API client needs: the Android context, base URL, API key, app
 * version, a Moshi instance for JSON, two OkHttp clients (httpClient and streamingHttpClient), a
 * tracking manager and a device identifier store. Every field is final and set only in the
 * constructor, so the references in a built config never change.
 */
package unnamed;

import android.content.Context;

import com.obnezo.common.tracking.TrackingManager;
import com.squareup.moshi.Moshi;

import okhttp3.OkHttpClient;

public class ClientConfig {
  public final Context context;
  public final String baseUrl;
  public final String apiKey;
  public final String appVersion;
  public final Moshi jsonMoshi;
  public final OkHttpClient httpClient;
  public final OkHttpClient streamingHttpClient;
  public final TrackingManager tracker;
  public final DeviceIdentifierStore sessionStore;

  public ClientConfig(Context context,
			String baseUrl,
			String apiKey,
			String appVersion,
			Moshi jsonMoshi,
			OkHttpClient httpClient,
			OkHttpClient streamingHttpClient,
			TrackingManager tracker,
			DeviceIdentifierStore sessionStore) {
    this.context = context;
    this.baseUrl = baseUrl;
    this.apiKey = apiKey;
    this.appVersion = appVersion;
    this.jsonMoshi = jsonMoshi;
    this.httpClient = httpClient;
    this.streamingHttpClient = streamingHttpClient;
    this.tracker = tracker;
    this.sessionStore = sessionStore;
  }
}
