// Stand-in for the Zoho SalesIQ Mobilisten SDK's ResourcesListener (the SDK is not served).
package com.zoho.livechat.android.modules.knowledgebase.ui.listeners;

import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource;

import java.util.List;

/** Told one page of knowledge-base resources, and whether more pages follow. */
public interface ResourcesListener {
    void onSuccess(List<Resource> resources, boolean moreDataAvailable);

    void onFailure(int code, String message);
}
