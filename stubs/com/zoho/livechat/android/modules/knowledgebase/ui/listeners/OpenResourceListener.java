// Stand-in for the Zoho SalesIQ Mobilisten SDK's OpenResourceListener (the SDK is not served).
package com.zoho.livechat.android.modules.knowledgebase.ui.listeners;

/** Told whether a knowledge-base resource could be opened. */
public interface OpenResourceListener {
    void onSuccess();

    void onFailure(int code, String message);
}
