/*
 * Passes the A2DP proxy from the Bluetooth profile service to a BluetoothAudioRouter when the
 * service connects. When a service disconnects, it clears the router's stored profile and device.
 */
package unnamed;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;

public class BluetoothProfileListener implements BluetoothProfile.ServiceListener {

    public final BluetoothAudioRouter audioRouter;

    public BluetoothProfileListener(BluetoothAudioRouter audioRouter) {
        this.audioRouter = audioRouter;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        // Connections for other profiles are ignored. The proxy is stored on the router before
        // refreshA2dpDevices is called.
        if (profile == BluetoothProfile.A2DP) {
            audioRouter.a2dpProfile = (BluetoothA2dp) proxy;
            audioRouter.refreshA2dpDevices();
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        // These fields are cleared for any profile that disconnects, not only A2DP.
        audioRouter.a2dpDevice = null;
        audioRouter.a2dpProfile = null;
    }
}
