/*
 * Routes call audio to a Bluetooth device over SCO and restores normal audio afterwards.
 * initBluetooth registers a receiver that copies the SCO audio state into scoState and requests
 * the A2DP and headset profile proxies, and the refresh methods rebuild the shared device lists
 * from those proxies. startSco pauses playing media and switches to communication mode. When
 * exactly one device name is known, it calls connectDeviceByName, which runs routeToDevice in the
 * background, then checks scoState and falls back to stopSco if the link is not connected. stopSco
 * undoes the audio settings, reconnects the remembered devices and resumes any media that startSco
 * paused.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.ParcelUuid;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class BluetoothAudioRouter {
    public final Context context;
    public final AudioManager audioManager;
    /**
     * Stays null until initBluetooth finds a Bluetooth manager; once set it is reused, so the
     * profile proxies are only requested on the call that first sets it.
     */
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Set by startSco and cleared by stopSco; while true, further startSco calls return at once.
     */
    public boolean active = false;
    /**
     * Guards stopSco against running again while a call of it is still in progress.
     */
    public boolean busy = false;
    /**
     * Records that startSco paused media, so stopSco sends play only in that case.
     */
    public boolean mediaWasPlaying = false;
    /**
     * Combined A2DP audio-sink and headset devices, cleared and rebuilt by refreshDevices, with
     * each device at most once.
     */
    public List<BluetoothDevice> devices = new ArrayList<>();
    /**
     * Every connected A2DP device that reports UUIDs; rebuilt only when the A2DP proxy and its
     * device list are present.
     */
    public List<BluetoothDevice> a2dpDevices = new ArrayList<>();
    /**
     * Last connected headset device seen by refreshHeadsetDevices; stopSco reconnects it.
     */
    public BluetoothDevice headsetDevice;
    /**
     * Last audio-sink A2DP device newly added to devices; stopSco reconnects it through the A2DP
     * proxy.
     */
    public BluetoothDevice a2dpDevice;
    /**
     * Profile proxies stay null until assigned, and each method that needs one skips its work
     * while it is null.
     */
    public BluetoothHeadset headset;
    public BluetoothA2dp a2dpProfile;
    /**
     * Starts at -1 and is overwritten by each SCO broadcast, and also written directly by
     * routeToDevice and stopSco; DeviceLookupCallable compares it with the connected state.
     */
    public int scoState = -1;
    /**
     * Registered at most once, because initBluetooth only creates a receiver while this is null.
     */
    public BroadcastReceiver scoStateReceiver;

    @Inject
    public BluetoothAudioRouter(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * On API level S and later only BLUETOOTH_CONNECT is checked; before that, a missing BLUETOOTH
     * or BLUETOOTH_ADMIN grant is enough to return true.
     */
    public final boolean lacksBluetoothPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ContextCompat.checkSelfPermission(this.context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(this.context, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this.context, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED;
        }
    }


    /**
     * Rebuilds a2dpDevices from the A2DP proxy and adds audio-sink devices to devices; when the
     * permission, proxy or device list is missing, a2dpDevices keeps its previous contents.
     */
    @SuppressLint("MissingPermission")
    public final void refreshA2dpDevices() {
        if (lacksBluetoothPermission()) {
            return;
        }

        if (a2dpProfile != null) {
            List<BluetoothDevice> connectedDevices = a2dpProfile.getConnectedDevices();
            if (connectedDevices != null) {
                connectedDevices.size();
                // Cleared only here, after the proxy has returned a list, so a missing proxy
                // leaves the old entries in place.
                a2dpDevices.clear();
                for (BluetoothDevice device : connectedDevices) {
                    ParcelUuid[] uuids = device.getUuids();
                    // Devices that report no UUIDs are left out of both lists.
                    if (uuids != null) {
                        boolean isAudioSink = false;
                        // A device counts as an audio sink when any of its UUIDs equals, ignoring
                        // case, one of the two service UUIDs below.
                        for (ParcelUuid uuid : uuids) {
                            uuid.toString();
                            if (uuid.toString().equalsIgnoreCase("0000111e-0000-1000-8000-00805f9b34fb") || uuid.toString().equalsIgnoreCase("00001108-0000-1000-8000-00805F9B34FB")) {
                                isAudioSink = true;
                            }
                        }
                        if (isAudioSink) {
                            // The contains check keeps a device out of devices twice; a2dpDevice
                            // only moves to a device added on this pass, so with two new sinks it
                            // ends on the later one.
                            if (!devices.contains(device)) {
                                device.getName();
                                a2dpDevice = device;
                                this.devices.add(device);
                            }
                        }
                        // Added whether or not the device is an audio sink, so routeToDevice can
                        // tell which devices A2DP reaches.
                        a2dpDevices.add(device);
                    }
                }
            }
        }
    }

    /**
     * Adds each device connected through the headset proxy to devices and leaves headsetDevice on
     * the last one in the proxy's list; with none connected, headsetDevice keeps its old value.
     */
    @SuppressLint("MissingPermission")
    public final void refreshHeadsetDevices() {
        if (lacksBluetoothPermission()) {
            return;
        }
        if (this.headset == null) {
            return;
        }
        List<BluetoothDevice> connectedDevices = this.headset.getConnectedDevices();
        connectedDevices.size();
        for (BluetoothDevice device : connectedDevices) {
            device.getName();
            if (!this.devices.contains(device)) {
                device.getName();
                this.devices.add(device);
            }
            this.headsetDevice = device;
        }
    }

    /**
     * devices is emptied first, then A2DP sinks are added before headset devices, so a device
     * known to both profiles appears once, at its A2DP position.
     */
    public final void refreshDevices() {
        this.devices.clear();
        refreshA2dpDevices();
        refreshHeadsetDevices();
    }

    /**
     * Returns device names without repeats, in device order; for example, two devices both named
     * "Car" give one entry, and a null name is kept at most once.
     */
    @SuppressLint("MissingPermission")
    public List<String> getDeviceNames() {
        // Runs before the refresh so that the receiver and proxy requests exist; the refresh steps
        // skip any proxy that has not been assigned yet.
        initBluetooth();
        ArrayList<String> deviceNames = new ArrayList<>();
        refreshDevices();
        for (BluetoothDevice device : this.devices) {
            String name = device.getName();
            if (!deviceNames.contains(name)) {
                deviceNames.add(device.getName());
            }
        }
        deviceNames.size();
        return deviceNames;
    }

    /**
     * Ends the SCO route and returns audio to normal mode; FallbackRouteAction calls it when
     * routing did not connect.
     */
    public void stopSco() {
        if (this.busy) {
            return;
        }
        this.busy = true;
        // Overwrites whatever state the receiver last stored; the next broadcast replaces it
        // again.
        this.scoState = 3;
        this.audioManager.setBluetoothScoOn(false);
        this.audioManager.stopBluetoothSco();
        this.audioManager.setSpeakerphoneOn(false);
        this.audioManager.setMicrophoneMute(false);
        refreshDevices();
        // Reconnects the remembered devices only when at least one device is known; any exception
        // from a reflective call, such as a missing method, is swallowed so the rest of the
        // teardown still runs.
        if (this.devices.size() > 0) {
            if (this.headset != null) {
                try {
                    BluetoothHeadset.class.getDeclaredMethod("connect", BluetoothDevice.class).invoke(this.headset, this.headsetDevice);
                    this.audioManager.stopBluetoothSco();
                    this.audioManager.setBluetoothScoOn(false);
                } catch (Exception ignored) {
                }
            }
            if (this.a2dpProfile != null) {
                try {
                    BluetoothA2dp.class.getDeclaredMethod("connect", BluetoothDevice.class).invoke(this.a2dpProfile, this.a2dpDevice);
                } catch (Exception ignored) {
                }
            }
        }
        // Normal mode is restored even when no devices are known.
        this.audioManager.setMode(AudioManager.MODE_NORMAL);
        // Sends a play key press, down then up, only if startSco paused playback, then forgets
        // that it did.
        if (this.mediaWasPlaying) {
            this.audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
            this.audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY));
            this.mediaWasPlaying = false;
        }
        // Cleared last, so startSco stays blocked until the teardown has finished.
        this.active = false;
        this.busy = false;
    }

    /**
     * Prepares call audio once per active period; with zero or several distinct device names,
     * nothing is routed here.
     */
    @SuppressLint("MissingPermission")
    public void startSco() {
        if (this.active) {
            return;
        }
        this.active = true;
        // Playing media is paused with a down-up pause key pair and remembered so that stopSco can
        // resume it.
        if (this.audioManager.isMusicActive()) {
            this.audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
            this.audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE));
            this.mediaWasPlaying = true;
        }
        this.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        this.audioManager.setSpeakerphoneOn(false);
        this.audioManager.setMicrophoneMute(false);
        // getDeviceNames runs a second time for the name, repeating initialisation and refresh.
        if (getDeviceNames().size() == 1) {
            connectDeviceByName(getDeviceNames().get(0));
        }
    }

    /**
     * Routing for deviceName is bounded by a two-second timeout and followed by a scoState lookup
     * whose result is delayed two seconds. If routing exceeds the timeout, the chain ends with an
     * error and the fallback does not run.
     */
    public void connectDeviceByName(final String deviceName) {
        FallbackRouteAction fallbackAction = new FallbackRouteAction(this);
        CallActions callActions = new CallActions(fallbackAction);
        DeviceLookupCallable command = new DeviceLookupCallable(this, deviceName);
        Single callable = new SingleFromCallable<>(command);
        Single timedLookup = callable.delay(2L, TimeUnit.SECONDS);
        // Boolean.TRUE.equals treats false and null alike, so either result leads to
        // FallbackRouteAction and stopSco.
        Completable fallback = timedLookup.flatMapCompletable(connected -> Boolean.TRUE.equals(connected) ? Completable.complete() : callActions);
        ConnectDeviceAction call = new ConnectDeviceAction(this, deviceName);
        CallActions bridge2 = new CallActions(call);

        Completable completable = bridge2.timeout(2L, TimeUnit.SECONDS);
        // andThen subscribes to the lookup only after routing completes, so the state is read
        // after routeToDevice has asked for SCO.
        Completable chained = completable.andThen(fallback);
        // subscribeOn moves the whole chain, routing included, off the caller's thread onto the
        // background scheduler.
        Scheduler scheduler = AppSchedulers.background;
        RxSubscriber.subscribe(chained.subscribeOn(scheduler).observeOn(scheduler));
    }

    /**
     * Turns off SCO and the speakerphone; unlike stopSco, it leaves mode, media and device
     * connections unchanged.
     */
    public void resetAudioRouting() {
        this.audioManager.stopBluetoothSco();
        this.audioManager.setBluetoothScoOn(false);
        this.audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Sets up the SCO state receiver and the adapter with its profile proxies, each guarded by a
     * null check; without the Bluetooth permission it returns at once.
     */
    public void initBluetooth() {
        if (this.lacksBluetoothPermission()) return;

        int flags;
        if (this.scoStateReceiver == null) {
                IntentFilter filter = new IntentFilter("android.media.ACTION_SCO_AUDIO_STATE_UPDATED");
                    ScoAudioStateReceiver receiver = new ScoAudioStateReceiver(this);
                this.scoStateReceiver = receiver;
                int i = Build.VERSION.SDK_INT;
                // From API level O the receiver is registered with the not-exported flag; earlier
                // levels use the two-argument call.
                if (i >= Build.VERSION_CODES.O) {
                    flags = Context.RECEIVER_NOT_EXPORTED;
                    this.context.registerReceiver(this.scoStateReceiver, filter, flags);
                } else {
                    this.context.registerReceiver(this.scoStateReceiver, filter);
                }
        }
        if (this.bluetoothAdapter == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                this.bluetoothAdapter = bluetoothManager.getAdapter();
                BluetoothAdapter adapter = this.bluetoothAdapter;
                // bluetoothAdapter is stored before this check, so later calls skip this whole
                // block whether or not the adapter was enabled.
                if (adapter != null && adapter.isEnabled()) {
                    BluetoothProfile.ServiceListener profileListener = new BluetoothProfileListener(this);
                    // getProfileProxy hands each proxy to its listener later, not during this
                    // call.
                    this.bluetoothAdapter.getProfileProxy(this.context, profileListener, BluetoothProfile.A2DP);
                    BluetoothProfile.ServiceListener headsetListener = new HeadsetServiceListener(this);
                    this.bluetoothAdapter.getProfileProxy(this.context, headsetListener, BluetoothProfile.HEADSET);
                }
            }
        }
    }

    /**
     * Routes to every known device whose name contains deviceName as a case-sensitive substring,
     * then starts SCO. Other devices are disconnected from the headset profile. Matching ones are
     * connected over A2DP when A2DP reaches them, and over the headset profile when their audio is
     * not yet connected. For example, with "Buds", "Buds Pro" is connected and "Car Kit"
     * disconnected.
     */
    @SuppressLint("MissingPermission")
    public final void routeToDevice(String deviceName) {
        // Without the headset proxy nothing happens, not even starting SCO.
        if (this.headset == null) {
            return;
        }
        refreshDevices();
        // Device switching needs at least one known device and at least one A2DP device; otherwise
        // only SCO is started below.
        if (this.devices.size() > 0 && this.a2dpDevices.size() > 0) {
            this.devices.size();
            for (BluetoothDevice device : this.devices) {
                device.getName();
                // A device with a null name never matches, so it is disconnected.
                if (device.getName() == null || !device.getName().contains(deviceName)) {
                    try {
                        device.getName();
                        Method disconnect = BluetoothHeadset.class.getDeclaredMethod("disconnect", BluetoothDevice.class);
                        if (disconnect != null) {
                            disconnect.invoke(this.headset, device);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            for (BluetoothDevice device : this.devices) {
                if (device.getName() != null && device.getName().contains(deviceName)) {
                    // The A2DP connect runs only for devices that the A2DP proxy reported as
                    // connected.
                    if (this.a2dpDevices.contains(device)) {
                        try {
                            device.getName();
                            Method connect = BluetoothA2dp.class.getDeclaredMethod("connect", BluetoothDevice.class);
                            if (connect != null) {
                                connect.invoke(this.a2dpProfile, device);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    if (!this.headset.isAudioConnected(device)) {
                        device.toString();
                        try {
                            device.getName();

                            Method connect = BluetoothHeadset.class.getDeclaredMethod("connect", BluetoothDevice.class);
                            if (connect != null) {
                                connect.invoke(this.headset, device);
                            }
                        } catch (Exception ignored) {
                        }
                    } else {
                        device.toString();
                    }
                }
            }
        }

        // Written before SCO is started; the receiver replaces it on the next SCO broadcast.
        this.scoState = 2;
        // Any failure from these audio calls is swallowed, so this part never throws.
        try {
            this.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            this.audioManager.startBluetoothSco();
            this.audioManager.setBluetoothScoOn(true);
        } catch (Exception ignored) {
        }
    }


    /** Routes the call audio to the named device. */
    public static final class ConnectDeviceAction implements ContactListener {
        public final BluetoothAudioRouter router;
        public final String deviceName;

        public ConnectDeviceAction(BluetoothAudioRouter router, String deviceName) {
            this.router = router;
            this.deviceName = deviceName;
        }

        /**
         * The emitter completes only after routeToDevice has returned on the subscribing thread.
         */
        @Override
        public void subscribe(Emitter emitter) {
            router.routeToDevice(deviceName);
            emitter.onComplete();
        }
    }

    /** Whether the SCO link is up, that is whether routing to the device took effect. */
    public static final class DeviceLookupCallable implements Callable<Boolean> {
        public final BluetoothAudioRouter router;
        public final String deviceName;

        public DeviceLookupCallable(BluetoothAudioRouter router, String deviceName) {
            this.router = router;
            this.deviceName = deviceName;
        }

        @Override
        public Boolean call() {
            // Reads the state at call time; any value other than SCO_AUDIO_STATE_CONNECTED,
            // including the initial -1, gives false, and deviceName plays no part.
            return router.scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED;
        }
    }

    /** Routing failed: SCO is stopped and the audio goes back to the phone. */
    public static final class FallbackRouteAction implements ContactListener {
        public final BluetoothAudioRouter router;

        public FallbackRouteAction(BluetoothAudioRouter router) {
            this.router = router;
        }

        @Override
        public void subscribe(Emitter emitter) {
            // stopSco returns early while a teardown is already running, and completion is
            // signalled either way.
            router.stopSco();
            emitter.onComplete();
        }
    }

    /** Keeps scoState up to date with the system's SCO audio state broadcasts. */
    public static final class ScoAudioStateReceiver extends BroadcastReceiver {
        public final BluetoothAudioRouter router;

        public ScoAudioStateReceiver(BluetoothAudioRouter router) {
            this.router = router;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra stores -1, the same as the starting value.
            router.scoState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
        }
    }
}
