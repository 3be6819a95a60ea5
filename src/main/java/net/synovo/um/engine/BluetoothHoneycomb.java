/*
 * Tracks whether a Bluetooth headset is connected, using both the HEADSET profile proxy and
 * headset connection-state broadcasts, and passes the result to the Engine and a state listener.
 * init registers the receiver and then requests the proxy. The proxy arrives later in
 * onServiceConnected, which scans its devices through isConnected. The proxy callbacks and
 * onReceive share the connected flag, and notifyStateChange passes only real changes to the
 * listener. The finished flag lets a proxy that arrives after finish be closed instead of kept.
 */
package net.synovo.um.engine;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import bo.app.a_2;

import java.util.List;

import net.synovo.um.android.ui.listener.EngineBluetoothStateListener;

@TargetApi(11)
public final class BluetoothHoneycomb extends BroadcastReceiver implements EngineBluetooth {

	BluetoothHoneycomb(Engine callStartListener, Context serviceContext, BluetoothAdapter bluetoothAdapter) {
		engine = callStartListener;		
		mServiceContext = serviceContext;
		mBluetoothAdapter = bluetoothAdapter;
		connected = false;
	}
	
	public final boolean init() {
		// Clears the flag so that a new init after finish accepts the next proxy.
		finished = false;
		IntentFilter intentFilter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
		mServiceContext.registerReceiver(this, intentFilter);
		listener =  new BluetoothProfile.ServiceListener()  {

			@TargetApi(11)
			@Override
			public void onServiceConnected(int profile, BluetoothProfile proxy) {
				if (profile == BluetoothProfile.HEADSET) {
					// The proxy is delivered asynchronously and can arrive after finish. It is
					// closed at once rather than stored.
					if (finished) {
						mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, proxy);
						return;
					}
					Log.d("myprintf", "Bluetooth headset connected");
					mBluetoothHeadset = (BluetoothHeadset) proxy;
					// The Engine is told only when a headset is connected. A proxy with no
					// connected device just reports false.
					connected = isConnected();
					notifyStateChange(connected);
					if(connected){
						engine.setBluetoothScoConnected(true);
					}
				}
			}

			@TargetApi(11)
			@Override
			public void onServiceDisconnected(int profile) {
				if (profile == BluetoothProfile.HEADSET) {
					Log.d("myprintf", "Bluetooth headset disconnected");
					mBluetoothHeadset = null;
					connected = false;
					notifyStateChange(connected);
					engine.setBluetoothScoConnected(connected);
					engine.routeAudioToReceiver();
				}
			}
		};
		// The ServiceListener is only called if this request succeeds. On failure init returns
		// false, and the receiver registered above stays registered until finish.
		boolean result = mBluetoothAdapter.getProfileProxy(mServiceContext, listener, BluetoothProfile.HEADSET);
		if (!result) {
			Log.d("myprintf", "getProfileProxy failed");
		}
		return result;
	}
	
	public final boolean routeAudioToBluetooth() {
		// Returns the last value set by a proxy callback or a broadcast, not a fresh query.
		return connected;
	}

	/**
	 * Returns true when any device in the proxy's connected list reports STATE_CONNECTED. It
	 * returns false when there is no proxy, when the list is null or when the list is empty.
	 */
	final boolean isConnected() {
		if (mBluetoothHeadset == null) {
			return false;
		}
		List<BluetoothDevice> connectedBTDevices = mBluetoothHeadset.getConnectedDevices();
		if (connectedBTDevices == null) {
			return false;
		}
		for (BluetoothDevice device : connectedBTDevices) {
			if (device != null && mBluetoothHeadset != null && BluetoothHeadset.STATE_CONNECTED == mBluetoothHeadset.getConnectionState(device)) {
				return true;
			}
		}
		return false;
	}

	public final void finish() {
		finished = true;
		// The field is cleared before the proxy is closed, so isConnected sees no proxy from then
		// on.
		BluetoothHeadset tmpHeadset = mBluetoothHeadset;
		mBluetoothHeadset = null;
		if (tmpHeadset != null) {
			mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, tmpHeadset);
		}
		try {
			mServiceContext.unregisterReceiver(this);
		} catch (IllegalArgumentException e) {
		}
		eventListener = null;
	}
	
	private BluetoothAdapter mBluetoothAdapter;
	BluetoothHeadset mBluetoothHeadset;
	Engine engine;
	
	private boolean BluetoothEventState = false;
	private Context mServiceContext;
	private EngineBluetoothStateListener eventListener;
	private BluetoothProfile.ServiceListener listener;
	boolean connected;
	/**
	 * Marked volatile so that a write made in finish is visible to the proxy callback, whatever
	 * thread that callback runs on.
	 */
	private volatile boolean finished = false;
	
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
			// A missing extra counts as disconnected, and so does any intermediate state such as
			// connecting.
			boolean nowConnected = (intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED) == BluetoothHeadset.STATE_CONNECTED) ? true : false;
			// Acts only on a transition. For example, with connected false, a STATE_CONNECTED
			// broadcast sets it to true, notifies true and calls scoConnected. A repeated
			// STATE_CONNECTED broadcast then does nothing.
			if (nowConnected != connected) {
				connected = nowConnected;
				notifyStateChange(connected);
				if (connected) {
					engine.scoConnected();
				} else {
					engine.scoDisconnected();
					engine.routeAudioToReceiver();
				}
			}
		}
	}
	
	@Override
	public final void setOnBlueToothStateChangeListener(EngineBluetoothStateListener l)
	{
		eventListener = l;
	}
	
	/**
	 * Package-private so the anonymous ServiceListener can call it. While no listener is set it
	 * logs and returns without storing newState. Otherwise it stores newState and calls the
	 * listener only when the value differs from the stored one.
	 */
	final synchronized void notifyStateChange(boolean newState)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("BluetoothHoneycomb");
		sb.append(" - notifyStateChange");
		sb.append(" - newState:").append(newState);
		
		if(eventListener == null){
			sb.append(" - listener is null");
			a_2.c(sb.toString(), 5);
			return;
		}else{
			sb.append(" - oldState:").append(this.BluetoothEventState);
			a_2.c(sb.toString(), 5);
		}
		
		if(this.BluetoothEventState != newState){
			this.BluetoothEventState = newState;
			if(eventListener != null)
				this.eventListener.onEngineBluetoothStateChange(newState);
		}
	}

	@Override
	public final boolean getCurrentBluetoothState(){
		return this.BluetoothEventState;
	}
}
