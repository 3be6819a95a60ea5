/*
 * Two deprecated static methods that take a MaxRewardedAdapterListener and do nothing with it.
 */
package unnamed;

import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;

public final class RewardedListenerCompat {

    @Deprecated
    public static void notifyRewardedStarted(MaxRewardedAdapterListener listener) { } // no-op

    @Deprecated
    public static void notifyRewardedCompleted(MaxRewardedAdapterListener listener) { } // no-op

}
