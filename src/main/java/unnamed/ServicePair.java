/*
 * Immutable holder passing a message placeholder handler and a poppers instance manager together
 * as one value; both are marked non-null.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class ServicePair {

    @NonNull
    public final MessagePlaceholderHandler placeholderHandler;

    @NonNull
    public final PoppersInstanceManager poppersInstanceManager;

    public ServicePair(@NonNull MessagePlaceholderHandler messagePlaceholderHandler,
                       @NonNull PoppersInstanceManager poppersInstanceManager) {
        this.placeholderHandler = messagePlaceholderHandler;
        this.poppersInstanceManager = poppersInstanceManager;
    }
}
