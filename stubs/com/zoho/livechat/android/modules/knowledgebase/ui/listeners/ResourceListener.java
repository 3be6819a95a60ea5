// Stand-in for the Zoho SalesIQ Mobilisten SDK's ResourceListener (the SDK is not served).
package com.zoho.livechat.android.modules.knowledgebase.ui.listeners;

import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource;

/** Told the result of fetching one knowledge-base resource. */
public interface ResourceListener {
    void onSuccess(Resource resource);

    void onFailure(int code, String message);
}
