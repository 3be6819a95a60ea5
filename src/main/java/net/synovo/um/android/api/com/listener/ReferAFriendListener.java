package net.synovo.um.android.api.com.listener;

/**
 * Two callbacks, each delivering a type and a JSON string.
 */
public interface ReferAFriendListener extends MobileApiListener {
	public void ReferAFriendEvent(String type, String jsonString);
	public void ReferAFriendReferralUsedEvent(String type, String jsonString);
}
