package net.synovo.um.android.api.com.listener;

/**
 * One callback delivering the referral SMS text with a type.
 */
public interface ReferSmsTextListener extends MobileApiListener {
	public void ReferSmsTextReadyEvent(String type, String text);
}
