package net.synovo.um.android.api.com.listener;

import net.synovo.um.android.api.com.response.MobileTopupResponse;

/**
 * One callback delivering a MobileTopupResponse, plus the inherited ErrorEvent.
 */
public interface MobileTopupListener extends MobileApiListener {
	public void GetMTUEligibilityEvent(MobileTopupResponse response);
}
