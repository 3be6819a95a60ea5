/*
 * Watches shared preferences for two initialization flags. When either flag is written as true, it
 * notifies every InitializationListener held by the MessagingAppManager.
 */
package unnamed;

import android.content.SharedPreferences;

public final class ConversationPreferencesListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final MessagingAppManager manager;

    public ConversationPreferencesListener(MessagingAppManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences shp, String key) {
        MessagingAppManager messagingAppManager = this.manager;
        // Android passes a null key when the preferences are cleared; that case is ignored.
        if (key == null)
            return;
        // Holds the manager's lock while iterating its observers, so the notification is
        // serialized with other code synchronized on the same manager.
        synchronized (messagingAppManager) {
            switch (key) {
                case "conversationsinit":
                    // A flag set to false, or removed (which reads back as false), notifies no
                    // one.
                    if (shp.getBoolean(key, false)) {
                        for (InitializationListener observer : messagingAppManager.observers) {
                            observer.onConversationsInitialized();
                        }
                    }
                    break;
                case "msgdeliveriesinit":
                    if (shp.getBoolean(key, false)) {
                        for (InitializationListener observer : messagingAppManager.observers) {
                            observer.onMessageDeliveriesInitialized();
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }
}
