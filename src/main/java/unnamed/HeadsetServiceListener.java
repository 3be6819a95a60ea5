/*
 * Hands the headset profile proxy to the router once the Bluetooth service connects, then asks the
 * router to refresh its headset devices; a disconnect clears the router's proxy and current
 * device.
 */
package unnamed;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

public class HeadsetServiceListener implements BluetoothProfile.ServiceListener {

    public final BluetoothAudioRouter manager;

    public HeadsetServiceListener(BluetoothAudioRouter manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothProfile.HEADSET) {
            manager.headset = (BluetoothHeadset) proxy;
            // The refresh runs only after the proxy is stored, so it can query the new headset
            // proxy.
            manager.refreshHeadsetDevices();
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        // The profile is not checked here, so any disconnect clears both fields.
        manager.headsetDevice = null;
        manager.headset = null;
    }

}
