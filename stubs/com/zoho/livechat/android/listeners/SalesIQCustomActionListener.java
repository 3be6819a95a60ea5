// Stand-in for the Zoho SalesIQ Mobilisten SDK's SalesIQCustomActionListener (the SDK is not served).
package com.zoho.livechat.android.listeners;

/** Told how the host app handled a bot's custom action; override the outcomes you report. */
public interface SalesIQCustomActionListener {
    default void onSuccess() {
    }

    default void onFailure() {
    }

    default void onSuccess(String message) {
        onSuccess();
    }

    default void onFailure(String message) {
        onFailure();
    }
}
