package net.synovo.um.android.api.com.listener;

/**
 * One string callback whose signature matches GlobalListener.LanguageChangedEvent, so one method
 * can serve both.
 */
public interface LanguageChangedListener extends MobileApiListener {
    public void LanguageChangedEvent(String language);
}
