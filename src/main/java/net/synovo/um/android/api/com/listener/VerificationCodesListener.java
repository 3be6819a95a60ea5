package net.synovo.um.android.api.com.listener;

/**
 * One callback delivering verification codes as a JSON string.
 */
public interface VerificationCodesListener extends MobileApiListener {
	public void VerificationCodesEvent(String type, String jsonString);
}
