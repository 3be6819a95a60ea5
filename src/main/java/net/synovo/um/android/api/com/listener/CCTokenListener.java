package net.synovo.um.android.api.com.listener;

/**
 * One callback delivering a type and a raw JSON string.
 */
public interface CCTokenListener extends MobileApiListener {
    public void CCTokenEvent(String type, String jsonString);
}
