package net.synovo.um.android.api.com.listener;

/**
 * Single callback receiving an integer setup type, plus the inherited ErrorEvent.
 */
public interface AppSetupListener extends MobileApiListener {
    public void AppSetupEvent(int type);
}
