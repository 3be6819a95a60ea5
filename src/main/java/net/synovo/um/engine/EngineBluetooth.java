/*
 * Contract for the version-specific Bluetooth helpers that Engine creates, initializes, asks to
 * route audio, queries for state and finishes.
 */
package net.synovo.um.engine;

import net.synovo.um.android.ui.listener.EngineBluetoothStateListener;

interface EngineBluetooth {
    boolean init();
    boolean routeAudioToBluetooth();

    void finish();

    void setOnBlueToothStateChangeListener(EngineBluetoothStateListener l);
    boolean getCurrentBluetoothState();
}
