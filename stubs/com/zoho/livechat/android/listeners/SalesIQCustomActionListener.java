// Stand-in for the Zoho SalesIQ Mobilisten SDK's SalesIQCustomActionListener (the SDK is not served).
package com.zoho.livechat.android.listeners;

/** Told how the host app handled a bot's custom action; override the outcomes you report. */
public abstract class SalesIQCustomActionListener {
    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onSuccess(String message) {
        onSuccess();
    }

    public void onFailure(String message) {
        onFailure();
    }
}
