package net.synovo.um.android.api.com.listener;

import net.synovo.um.android.api.com.response.RTPCallAttemptsResponse;

/**
 * One callback delivering an RTPCallAttemptsResponse tagged with a type string.
 */
public interface RTPCallAttemptsListener extends MobileApiListener {
    public void RTPCallSetupEvent(String type, RTPCallAttemptsResponse response);
}
