package net.synovo.um.android.helper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/** Whether the device's Bluetooth is on, for the call screen's Bluetooth audio button. */
public final class BluetoothHelper {

    private final BluetoothAdapter adapter;

    private BluetoothHelper(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    /** Null when the device has no Bluetooth. */
    public static BluetoothHelper getInstance(Context context) {
        if (context == null) {
            return null;
        }
        BluetoothManager manager = (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        return adapter != null ? new BluetoothHelper(adapter) : null;
    }

    public boolean isEnabled() {
        try {
            return adapter.isEnabled();
        } catch (SecurityException e) {
            // no BLUETOOTH_CONNECT permission: treat it as off
            return false;
        }
    }
}
