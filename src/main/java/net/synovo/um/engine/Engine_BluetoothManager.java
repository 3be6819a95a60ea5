/*
 * Turns Bluetooth and SCO audio broadcasts into routing calls on the Engine given to its
 * constructor. Connection and SCO-connected events call scoConnected; disconnection events call
 * scoDisconnected and then routeAudioToReceiver. Other SCO states and adapter connection-state
 * changes are only logged.
 */
package net.synovo.um.engine;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

public class Engine_BluetoothManager extends BroadcastReceiver {

    private Engine engine;

    Engine_BluetoothManager(Engine engine) {
        this.engine = engine;
    }

    @Override
    public void onReceive(Context context, Intent intent ) {
        String action = intent.getAction();
        if ( BluetoothDevice.ACTION_ACL_DISCONNECTED.equals( action ) ) {
            Log.e("myprintf", "Bluetooth Received Event ACTION_ACL_DISCONNECTED");
            engine.scoDisconnected();
            engine.routeAudioToReceiver();

        } else if ( BluetoothDevice.ACTION_ACL_CONNECTED.equals( action ) ) {
            Log.e("myprintf", "Bluetooth Received Event ACTION_ACL_CONNECTED");
            engine.scoConnected();
        } else if ( AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action) ||
                AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED.equals(action) ) {
            // A missing extra defaults to SCO_AUDIO_STATE_DISCONNECTED and is handled as a
            // disconnect; states such as connecting match neither branch and change nothing.
            int audioState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED);
            Log.e("myprintf", "Bluetooth sco state changed : " + audioState);
            if(audioState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                 engine.scoConnected();
            } else if( audioState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                engine.scoDisconnected();
                engine.routeAudioToReceiver();
            }
        } else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE,0);
            Log.e("myprintf", "Bluetooth state changed: "+blueState);
        }
    }
}
