package net.synovo.um.android.api.com.listener;

import net.synovo.um.android.api.com.response.RechargeAttemptsErrorResponse;
import net.synovo.um.android.api.com.response.RechargeAttemptsResponse;

/**
 * Callbacks for recharge attempts: a RechargeAttemptsResponse on success, or a
 * RechargeAttemptsErrorResponse rather than ErrorData on failure.
 */
public interface RechargeAttemptsListener extends MobileApiListener {
    public void RechargeAttemptsEvent(String type, RechargeAttemptsResponse response);

    public void RechargeAttemptsErrorEvent(String type, RechargeAttemptsErrorResponse data);
}
