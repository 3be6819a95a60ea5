/*
 * Callback contract for client responses, user updates and a mask-based check of what is enabled.
 */
package unnamed;

import com.obnezo.sdk.data.User;

public interface UserEventListener {
    void onEvent(final ClientResponse clientResponse);

    void onUserUpdated(final User user);

    boolean isEnabled(final int mask);
}
