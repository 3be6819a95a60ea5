package com.obnezo.sdk.app;

import android.os.ResultReceiver;

/**
 * Receiver carried by an {@link AppRequest}: the messaging service sends the request's result to
 * it with the request id as the result code. It has no handler, so onReceiveResult runs on the
 * thread that sends the result.
 */
public abstract class AppResultReceiver extends ResultReceiver {

    public AppResultReceiver() {
        super(null);
    }
}
