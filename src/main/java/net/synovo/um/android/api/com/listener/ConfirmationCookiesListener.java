package net.synovo.um.android.api.com.listener;

/**
 * One callback delivering a type and a JSON string.
 */
public interface ConfirmationCookiesListener extends MobileApiListener {
    public void ConfirmationCookiesEvent(String type, String jsonString);
}
