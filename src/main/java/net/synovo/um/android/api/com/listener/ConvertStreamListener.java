package net.synovo.um.android.api.com.listener;

/**
 * Single string callback; unlike the others it does not extend MobileApiListener, so it has no
 * ErrorEvent.
 */
public interface ConvertStreamListener {
    public void ConvertStreamEvent(String stream);
}
