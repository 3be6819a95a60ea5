/*
 * Relays Bluetooth link and SCO audio broadcasts to the Engine and reports connected or
 * disconnected changes to one EngineBluetoothStateListener. init registers this receiver for four
 * actions and checks the sticky intent that registerReceiver returns, so an SCO link that is
 * already up is reported at once. onReceive turns each action into a notifyStateChange call plus
 * Engine calls, and finish unregisters the receiver and drops the listener. Set the listener
 * before init, because notifyStateChange ignores a change while no listener is set.
 */
package net.synovo.um.engine;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import bo.app.a_2;

import net.synovo.um.android.ui.listener.EngineBluetoothStateListener;

public class BluetoothGingerbread extends BroadcastReceiver implements EngineBluetooth {

	BluetoothGingerbread(Engine callStartListener, Context serviceContext, BluetoothAdapter bluetoothAdapter) {
		engine = callStartListener;		
		mServiceContext = serviceContext;
		mBluetoothAdapter = bluetoothAdapter;

	}

	@Override
	public boolean init() {

		IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
		intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
		// registerReceiver returns the last sticky broadcast that matches the filter, or null,
		// which gives the current SCO state without waiting for an event.
		Intent currentState = mServiceContext.registerReceiver(this, intentFilter);
		if(currentState != null && (currentState.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, 0) == AudioManager.SCO_AUDIO_STATE_CONNECTED)){
			notifyStateChange(true);
			engine.setBluetoothScoConnected(true);
		}
		// Always reports success, whatever the initial state.
		return true;
	}

	/**
	 * Performs no routing and always returns true.
	 */
	public boolean routeAudioToBluetooth() {
		return true;
	}

	public void finish() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException, for
		// example on a second finish or a finish without init. The exception is swallowed so
		// finish can be repeated.
		try {
			mServiceContext.unregisterReceiver(this);
		} catch (IllegalArgumentException e) {
		}
		eventListener = null;
	}
	
	private Engine engine;
	private Context mServiceContext;
	private BluetoothAdapter mBluetoothAdapter;
	private EngineBluetoothStateListener eventListener;
	/**
	 * Last state delivered to the listener. It starts as false and is written only while a
	 * listener is set.
	 */
	private boolean BluetoothEventState = false;

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
			Log.e("myprintf", "Bluetooth Received Event ACTION_ACL_DISCONNECTED");
			notifyStateChange(false);
			// Disconnect order: notify the listener, tell the Engine SCO is down, then send audio
			// back to the receiver.
			engine.scoDisconnected();
			engine.routeAudioToReceiver();
		} else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
			Log.e("myprintf", "Bluetooth Received Event ACTION_ACL_CONNECTED");
			notifyStateChange(true);
			engine.scoConnected();
		} else if (AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED.equals(action)
				|| AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
			// A missing extra counts as DISCONNECTED. Other states, such as connecting, fall
			// through both branches and are ignored.
			int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE,
					AudioManager.SCO_AUDIO_STATE_DISCONNECTED);
			Log.e("myprintf", "Bluetooth sco state changed : " + state);

			if (AudioManager.SCO_AUDIO_STATE_CONNECTED == state) {
				notifyStateChange(true);
				engine.scoConnected();
			} else if (AudioManager.SCO_AUDIO_STATE_DISCONNECTED == state) {
				notifyStateChange(false);
				engine.scoDisconnected();
				engine.routeAudioToReceiver();
			}
		} else if(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action))
		{
			// Only STATE_CONNECTED is handled. Other adapter connection states change nothing
			// here.
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, 0);
			Log.e("myprintf", "Bluetooth state changed: " + state);
			if(state == BluetoothAdapter.STATE_CONNECTED){
				notifyStateChange(true);
				engine.startBluetooth();
			}
		}
	}
	
	
	@Override
	public void setOnBlueToothStateChangeListener(EngineBluetoothStateListener l)
	{
		eventListener = l;
	}
	
	// Method to send notification to the  listener.
	private synchronized void notifyStateChange(boolean newState)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("BluetoothGingerbread");
		sb.append(" - notifyStateChange");
		sb.append(" - newState:").append(newState);
		
		// Returns before storing newState, so a later call made with a listener set compares
		// against the older stored value.
		if(eventListener == null){
			sb.append(" - listener is null");
			a_2.c(sb.toString(), 5);
			return;
		}else{
			sb.append(" - oldState:").append(this.BluetoothEventState);
			a_2.c(sb.toString(), 5);
		}
		
		// Suppresses duplicates. For example, if ACL_CONNECTED arrives after SCO has already
		// reported true, the check is true != true, which is false, and the listener is not called
		// a second time.
		if(this.BluetoothEventState != newState){
			this.BluetoothEventState = newState;  // Backup the state
			this.eventListener.onEngineBluetoothStateChange(newState);
		}
	}
	
	@Override
	public boolean getCurrentBluetoothState(){
		return this.BluetoothEventState;
	}
}
