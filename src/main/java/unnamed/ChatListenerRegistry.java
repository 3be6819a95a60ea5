/*
 * Construction registers an ExternalDataEventListener wrapping this registry with the
 * AppEventRegistry of the manager's appContext. listeners starts empty.
 */
package unnamed;

import java.util.HashSet;

public final class ChatListenerRegistry {

    public MessagingAppManager host;
    public MapEventListener observer;
    public HashSet<ExternalDataListener> listeners;

    public ChatListenerRegistry(MessagingAppManager manager) {
        this.host = manager;
        this.listeners = new HashSet<>();
        this.observer = new ExternalDataEventListener(this);
        // host must be assigned before this line because registration reads host.appContext.
        AppEventRegistry.getInstance(this.host.appContext).register(this.observer);
    }
}
