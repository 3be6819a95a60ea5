package net.synovo.um.android.ui.listener;

import android.bluetooth.BluetoothDevice;

/**
 * Told when the call engine's Bluetooth (SCO) audio goes on or off. The engine's Bluetooth
 * helpers report a connected flag through onEngineBluetoothStateChange; the calling screen
 * implements onBluetoothStateChange (state 1 = connected, 0 = disconnected; device may be null).
 */
public interface EngineBluetoothStateListener {

	int STATE_DISCONNECTED = 0;
	int STATE_CONNECTED = 1;

	void onBluetoothStateChange(int newState, BluetoothDevice device);

	default void onEngineBluetoothStateChange(boolean connected) {
		onBluetoothStateChange(connected ? STATE_CONNECTED : STATE_DISCONNECTED, null);
	}
}
