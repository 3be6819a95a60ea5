// Stand-in for the Zoho SalesIQ Mobilisten SDK's DepartmentListener (the SDK is not served).
package com.zoho.livechat.android.listeners;

import java.util.ArrayList;

/** Receives the departments fetched for the app. */
public interface DepartmentListener {
    void onSuccess(ArrayList departments);

    default void onFailure(int code, String message) {
    }
}
