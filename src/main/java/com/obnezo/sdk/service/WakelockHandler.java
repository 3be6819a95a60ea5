/*
 * Process-wide holder of one partial CPU wake lock, created lazily on the first acquire and held
 * for at most one minute per acquire, so the device stays awake while the service works.
 */
package com.obnezo.sdk.service;

import android.content.Context;
import android.os.PowerManager;

class WakelockHandler {

	private static final String TAG = "idtm_WakelockHandler";
	private static final int TIMEOUT = 1000 * 60; // 1 minute

	private static WakelockHandler handler = null;

	/**
	 * Lazily creates the single instance; the class lock is taken only while none exists yet.
	 */
	static final WakelockHandler getInstance() {
		if (handler != null) {
			return handler;
		}
		
		synchronized (WakelockHandler.class) {
			if (handler == null) {
				handler = new WakelockHandler();
			}
		}

		return handler;
	}

    private PowerManager.WakeLock wakeLock;

    synchronized void acquire(Context context) {
        if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        }
		if (wakeLock != null) {
			wakeLock.acquire(TIMEOUT);
		}
    }

    synchronized void release() {
		// The lock may already have been released by its timeout
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
    }
}
