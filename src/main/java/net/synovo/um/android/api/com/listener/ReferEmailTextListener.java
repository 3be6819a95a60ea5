package net.synovo.um.android.api.com.listener;

/**
 * One callback delivering the referral email text with a type.
 */
public interface ReferEmailTextListener extends MobileApiListener {
	public void ReferEmailTextReadyEvent(String type, String text);
}
