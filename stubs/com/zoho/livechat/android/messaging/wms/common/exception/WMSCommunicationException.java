// Stand-in for the Zoho SalesIQ Mobilisten SDK's WMSCommunicationException (the SDK is not served).
package com.zoho.livechat.android.messaging.wms.common.exception;

/** A failure talking to the SDK's messaging (WMS) store or server. */
public class WMSCommunicationException extends Exception {
    public WMSCommunicationException(String message) {
        super(message);
    }

    public WMSCommunicationException(String message, Throwable cause) {
        super(message, cause);
    }
}
