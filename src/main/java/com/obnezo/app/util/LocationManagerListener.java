/*
 * Callback posted on the main thread when the location client connects, or reconnects after a
 * suspension.
 */
package com.obnezo.app.util;

public interface LocationManagerListener {
    public void notifyLocationManagerConnected();
}
