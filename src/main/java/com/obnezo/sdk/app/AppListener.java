/*
 * Callbacks fired once conversations or message deliveries become initialized.
 */
package com.obnezo.sdk.app;

public interface AppListener {
    void onConversationsInitialized();
    void onMessageDeliveriesInitialized();
}
