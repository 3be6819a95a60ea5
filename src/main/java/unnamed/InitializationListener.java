package unnamed;

/**
 * Told by {@link MessagingAppManager} when the messaging store finishes its first load of
 * conversations or of message deliveries (the "conversationsinit" and "msgdeliveriesinit"
 * preferences turn true).
 */
public interface InitializationListener {
    void onConversationsInitialized();

    void onMessageDeliveriesInitialized();
}
