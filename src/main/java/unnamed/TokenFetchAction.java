/*
 * Callable that reads the access token from the held AuthSessionManager and returns it, throwing
 * IllegalStateException instead of returning a blank token.
 */
package unnamed;

import android.text.TextUtils;

import java.util.concurrent.Callable;

public final class TokenFetchAction implements Callable {

  public final AuthSessionManager tokenSource;

  /**
   * @param tokenSource source of access token.
   */
  public TokenFetchAction(final AuthSessionManager tokenSource) {
    this.tokenSource = tokenSource;
  }

  @Override
  public final Object call() {
    String token = tokenSource.getAccessToken();
    // isEmpty treats null and "" alike, so a missing token fails the call.
    if (TextUtils.isEmpty(token)) {
      throw new IllegalStateException("access token is empty, most likely user haven't logged in.");
    }
    return token;
  }
}
