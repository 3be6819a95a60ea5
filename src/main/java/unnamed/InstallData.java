/*
 * Immutable record of an app install that converts itself into a key-value store for use as
 * parameters. toParams sets the id, URL and time under fixed keys.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public final class InstallData {
  public final String appId;
  public final String installUrl;
  public final long   installTime;
  public final String originalUrl;

  public InstallData(
    String appid, String installUrl, long installTime, String originalUrl) {
    this.appId = appid;
    this.installUrl = installUrl;
    this.installTime = installTime;
    this.originalUrl = originalUrl;
  }

  @NonNull
  public JsonStorage toParams() {
    JsonStorage p = JsonObjectStore.empty();
    // Throws ClassCastException if empty() returns a JsonStorage that is not a JsonObjectStore.
    JsonObjectStore store = (JsonObjectStore) p;
    store.setString("install_app_id", appId);
    store.setString("install_url", installUrl);
    store.setLong("install_time", installTime);
    // A null original URL leaves its key out entirely; the other three keys are set
    // unconditionally.
    if (originalUrl != null)
      store.setString("install_original_url", originalUrl);
    return p;
  }
}
