// Stand-in for the Zoho SalesIQ Mobilisten SDK's NotificationListener (the SDK is not served): the app's listener for SalesIQ notifications.
package com.zoho.livechat.android;

/** The app's listener for SalesIQ notifications (the code here only hands it on; it calls no member of it). */
public interface NotificationListener {
}
