package net.synovo.um.android.api.com.listener;

/**
 * One callback passing the terms and conditions as one string.
 */
public interface TermsConditionsTextEventListener extends MobileApiListener {
	public void TermsConditionsReadyEvent(String type, String termsString);
}
