/*
 * Drives calls in a native library from Java: call, the P2P methods and answerP2PCall record the
 * Context, start Bluetooth audio handling and hand off to native methods. Its Engine_interface
 * callbacks (callTerminated, callProgressEvent, p2pInfo) relay each event to every listener in a
 * static, reference-counted table, posted through a Handler. getInstance hands out one shared
 * instance. During a call started by call, it watches connectivity, passes the connection state to
 * the native side and hangs up if the allowed connection stays lost for 20 seconds. Audio moves
 * between Bluetooth SCO and the receiver or speakerphone, following the reported SCO state and the
 * caller's speaker and Bluetooth preferences.
 */
package net.synovo.um.engine;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import net.synovo.um.android.ui.listener.EngineBluetoothStateListener;

public class Engine extends BroadcastReceiver implements Engine_interface {
    static {
        // The native methods declared below resolve against this library, so it is loaded once
        // when the class is first initialized, before any of them can run.
        System.loadLibrary( "engine" );
    }

    /**
     * Codecs
     */
    public static final int CODEC_PCMU = 1;
    /**
     * Like PCMU above, each codec flag is a distinct bit, so several can be OR-ed into one codecs
     * argument, e.g. PCMA | G729 = 6.
     */
    public static final int CODEC_PCMA = 2;
    public static final int CODEC_G729 = 4;
    public static final int CODEC_VAD  = 8;
    public static final int CODEC_LOW_BANDWIDTH_FIRST  = 16;

    /**
     * Call terminate codes
     */
    public static final int TERM_BYE_RCVD = 1;
    public static final int TERM_BYE_RESP_RCVD = 2;
    public static final int TERM_CANCEL_RESP_RCVD = 3;
    public static final int TERM_UNKNOWN = 4;

    /**
     * Call progress codes (callProgressEvent): the call is connected, or it failed.
     */
    public static final class Codes {
        public static final int CallConnected = 1;
        public static final int CallFailure = 2;

        private Codes() {
        }
    }

    /**
     *  Available transports
     */
    public static final long Mobile =   1;
    /**
     * Like Mobile above, each transport is 1 shifted left by the matching ConnectivityManager
     * network type (mobile 0, WiFi 1, WiMAX 6, Bluetooth 7, Ethernet 9), so OR-ing them forms the
     * mode mask that connectionMask tests with mode & (1 << type); e.g. Mobile | WiFi = 3 allows
     * only those two.
     */
    public static final long WiFi   =   2;
    public static final long WiMax  =  64;
    public static final long Bluetooth = 128;
    public static final long Ethernet = 512;

    private native int kall( Context context, int codecs, 
                             String targeturl, int duration, 
                             int flags, int expires, 
                             int udp_send_timeout, 
                             String caller_name, String caller_number, String caller_password,
                             String from_name, 
                             String[] headers, boolean wideband );
    public native boolean hangup();
    private native void changeIPaddress( int mask );
    public native void enableMute( boolean enabled );
    public native void enableHold( boolean enabled );
    private native void enableSpeakerPhone( Context context, boolean enabled );
    public native boolean playDigit( char digit );
    public native int getVolume();
    public native int setVolume( int volume );
    private native int startP2PKall( Context context, int codecs,
                             String targeturl, int duration,
                             String caller_name, String caller_number, String caller_password,
                             String user_agent, String from_name );
    public native boolean answerP2PKall( Context context, int perform_actual_answer );
    public native boolean hangupP2PCall( int perform_actual_hangup );
    public native boolean cancelP2PCall( int perform_actual_cancel );

    /**
     * Shared instance, created lazily by getInstance under the class lock.
     */
    private static Engine instance = null;
    /**
     * Maps each listener to how many times it was added; created on the first addListener or
     * removeListener, and the callback methods walk its keys, so a listener added twice is still
     * notified once per event.
     */
    private static Hashtable< Engine_interface , Integer > engine_interfaces = null;
    public static synchronized Engine getInstance() {
        if ( instance == null ) {
            instance = new Engine();
        }
        return instance;
    }
    /**
     * Returns the count before this add (0 the first time) and stores that count plus one; adding
     * the shared instance itself is refused with -1 so Engine never relays events to itself.
     * Example: adding L twice returns 0 then 1 and leaves L mapped to 2.
     */
    public static synchronized Integer addListener( Engine_interface l ){
        if( engine_interfaces == null ) {
            engine_interfaces = new Hashtable<Engine_interface, Integer >();
        }
        if( l == instance ) {
            return -1;
        }
        Integer n = 0;
        if( engine_interfaces.containsKey( l ) )                
            n = engine_interfaces.get( l );
                engine_interfaces.put( l , n + 1 );                
		return n;
    }
    /**
     * Returns the count after one removal, deleting the entry when it reaches 0, or -1 if the
     * listener was never added; with L mapped to 2, two removals return 1 then 0, and the second
     * deletes L.
     */
    static public synchronized Integer removeListener( Engine_interface l ) {
        if( engine_interfaces == null ) {
            engine_interfaces = new Hashtable< Engine_interface, Integer >();
		}
        Integer n = -1;
        if( engine_interfaces.containsKey( l ) ) {
            n = engine_interfaces.get(l);
            n -= 1;
            if( n == 0) {
                engine_interfaces.remove( l );
            } else {
                engine_interfaces.put( l , n );
		}
	}
		return n;
}

    /**
     * Defaults: no context or timer, receiver rather than speakerphone, and Bluetooth routing
     * allowed once SCO connects.
     */
    protected Engine() {
        context = null;
        timer = null;
        useSpeaker = false;
        useBluetooth = true;
    }

    /**
     * Last Context given to call, startP2PCall, answerP2PCall or enableSpeakerBluetooth; while
     * null, connectionMask returns 0 and the audio routing methods do nothing.
     */
    private Context context = null;
    /**
     * Allowed-transport mask from call, built from the transport constants above.
     */
    private long mode;
    /**
     * Pending hangup timer; non-null only while the allowed connection is lost during a call.
     */
    private Timer timer = null;

    // for the bad connection recognition
    private boolean wasOK;
    /**
     * Returns 0 with no context or no connected active network, 2 when connected over a transport
     * missing from mode, and 3 when connected over an allowed one. Example: mode = WiFi (2) on
     * connected WiFi (type 1) gives 2 & (1 << 1) != 0, so 3; on mobile data (type 0) it gives 2.
     */
    private int connectionMask() {
        int ret = 0;
        if ( context == null ) {
            return ret;
	}
        ConnectivityManager cm  = (ConnectivityManager)context.getSystemService( Context.CONNECTIVITY_SERVICE );
        NetworkInfo ni = cm.getActiveNetworkInfo( );
        if ( ni == null ) {
            return ret;
        }
        int type = ni.getType();
        if ( !ni.isConnected() ) {
			return ret;
	}
        if ( ( mode & ( 1 << type ) ) != 0 ) {
            ret = 3;

	} else {
            ret = 2;

	}
        return ret;
    }
    // hangs up a call whose connection stayed bad
    class HangupTask extends TimerTask {
        @Override
        public void run( ) {
            // Being an inner class, the task calls this Engine's native hangup and then cancels
            // the timer that scheduled it, so that timer's thread can end.
            hangup( );
            if ( timer != null ) {
			timer.cancel();
	}
        }
    }

    private boolean useBluetooth = true;
    private boolean useSpeaker   = false;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * True after SCO was started here; callTerminated checks it to know whether SCO must be
     * switched off.
     */
    private boolean mBluetoothStarted = false;
    /**
     * Last SCO state passed to setBluetoothScoConnected; enableSpeakerBluetooth replays it to
     * reapply routing.
     */
    private boolean isBluetoothScoConnected;
    /**
     * Whether the Bluetooth helper confirmed audio is on Bluetooth; cleared on every SCO
     * disconnect.
     */
    private boolean isUsingBluetoothAudioRoute;
    /**
     * Version-specific Bluetooth helper; replaced by startBluetooth, finished and dropped by
     * callTerminated.
     */
    private EngineBluetooth blue = null;

    /**
     * Returns -3 without a context and -2 unless connectionMask reports an allowed, connected
     * transport; otherwise it returns the native kall result. context and mode must be set before
     * that check because connectionMask reads both.
     */
    public int call( Context systemContext, long mode, int codecs, 
                     String targeturl, int duration, 
                     int flags, int expires, 
                     int udp_send_timeout, 
                     String caller_name, String caller_number, String caller_password,
                     String from_name, 
                     String[] headers, boolean wideband ) {
        if ( systemContext == null ) {
            return -3;
        }
        context = systemContext;
        this.mode = mode;
        if ( connectionMask() != 3 ) {
            return -2;
        }
// The call starts on a good connection, so onReceive reacts only when that state actually changes.
wasOK = true;
        // The receiver stays registered until callTerminated removes it; every connectivity
        // broadcast in between reaches onReceive.
        systemContext.registerReceiver( this, new IntentFilter( ConnectivityManager.CONNECTIVITY_ACTION ) );
        startBluetooth();
        return kall( systemContext, codecs, targeturl, duration, flags,
                expires, udp_send_timeout, caller_name,
                caller_number, caller_password, from_name, headers, wideband );
    }
    /**
     * Stores the speaker and Bluetooth preferences and reapplies routing with the current SCO
     * state, so a change takes effect during a call.
     */
    public void enableSpeakerBluetooth(Context context, boolean enableSpeaker, boolean enableBluetooth) {
	this.context = context;
	this.useSpeaker = enableSpeaker;
	this.useBluetooth = enableBluetooth;
	printLog( "enableSpeakerBluetooth(" + useSpeaker + "," + useBluetooth + ")" );
	setBluetoothScoConnected(isBluetoothScoConnected);
    }
    /**
     * Unlike call, this neither checks connectionMask nor registers for connectivity changes; the
     * user agent is built from Build.VERSION.RELEASE.
     */
    public int startP2PCall( Context systemContext, int codecs,
                             String targeturl, int duration,
                             String caller_name, String caller_number, String caller_password,
                             String from_name ) {
	
        String user_agent = "Android-" + Build.VERSION.RELEASE;
        this.context = systemContext;
	
	startBluetooth();
	Log.i("myprintf", "startP2PKall");
	return startP2PKall( systemContext, codecs, targeturl, duration,
		       caller_name, caller_number, caller_password, user_agent, from_name );
    }
    /**
     * Goes straight to the native ring with the same generated user agent; context and Bluetooth
     * state are left untouched.
     */
    public int ringP2PCall( int p2p_call_number, String p2p_from_number, int codecs,
                    String targeturl, int duration,
                    String caller_name, String caller_number,
                    String from_name ) {

	String user_agent = "Android-" + Build.VERSION.RELEASE;
	Log.i("myprintf", "ringP2PKall" );
	return ringP2PKall( p2p_call_number, p2p_from_number, codecs, targeturl, duration,
			   caller_name, caller_number, user_agent, from_name );

}
    /**
     * Rings with call number 0 and, when the native side returns a positive call number, refuses
     * that call with reason 503 through the int overload; the ring result is returned either way,
     * so 0 or a negative value means nothing was refused.
     */
    public int refuseP2PCall( String p2p_from_number, int codecs,
                    String targeturl, int duration,
                    String caller_name, String caller_number,
                    String from_name ) {

	int p2p_call_number;
	p2p_call_number = ringP2PCall(0, p2p_from_number, codecs, targeturl, duration,
		caller_name, caller_number, from_name );
	if (p2p_call_number > 0) {
	    refuseP2PCall(p2p_call_number);			   
	}
	return p2p_call_number;

}

    /**
     * The no-argument P2P overloads below pass 0 as the native flag or call number.
     */
    public boolean hangupP2PCall( ) {
	return hangupP2PCall(0);			   
    }
    public boolean cancelP2PCall( ) {
	return cancelP2PCall(0);			   
    }
    public boolean refuseP2PCall( int p2p_call_number ) {
	return refuseP2PCall(p2p_call_number, 503);
    }
    public boolean refuseP2PCall( ) {
	return refuseP2PCall(0);			   
    }
    /**
     * Context and Bluetooth setup run first so audio routing is ready before the native answer.
     */
    public boolean answerP2PCall(Context context, int perform_actual_answer ) {
	this.context = context;
	startBluetooth();
	return answerP2PKall( context, perform_actual_answer );
    }
    public boolean answerP2PCall(Context context ) {
	return answerP2PCall( context, 0);			   
    }
    public boolean enableHoldP2P( boolean enable ) {
	return enableHoldP2P(0 , enable);			   
    }
    

    /**
     * Tears down per-call state in order: pending hangup timer, Bluetooth helper, SCO audio,
     * connectivity receiver, and only then notifies the listeners.
     */
    @TargetApi(11)
    @Override
    public void callTerminated(int code, long timeInMillis) {
        // Reading the field once into a local keeps the null check and cancel on the same object
        // even if timer changes on another thread in between.
        Timer t = timer;
        if ( t != null ) {
            t.cancel();
            timer = null;
        }
        if(blue != null) {
            blue.finish();
            blue = null;
        }
        // SCO is switched off only if this Engine started it.
        if(mBluetoothStarted) {
            if(context != null) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
            }
            mBluetoothStarted = false;
        }
        if ( context != null ) {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, as after a P2P call or a second termination, so that case is ignored.
            try {
                context.unregisterReceiver( this );
            } catch ( IllegalArgumentException e ) {
		
            }
        };
        // With a Handler the callbacks are posted and run later on the Handler's thread; otherwise
        // they run at once on the current thread.
        Enumeration<Engine_interface> enum1 = engine_interfaces.keys();
        if(handler == null) {
            while ( enum1.hasMoreElements( ) ) {
                Engine_interface l = enum1.nextElement();
                l.callTerminated(code, timeInMillis);
            }
        } else {
            while ( enum1.hasMoreElements( ) ) {
                Engine_interface l = enum1.nextElement();
                handler.post( new Runnable_callTerminated(l, code, timeInMillis) );
            }
        }
    }
    /**
     * Relays progress codes (Codes.CallConnected or CallFailure) to every listener the same way
     * callTerminated does.
     */
    @Override
    public void callProgressEvent( int code, String reason_phrase, String rate_info, long timeInMillis ) {
        Enumeration<Engine_interface> enum1 = engine_interfaces.keys();
        if(handler == null) {
            while ( enum1.hasMoreElements( ) ) {
                Engine_interface l = enum1.nextElement();
                l.callProgressEvent( code, reason_phrase, rate_info, timeInMillis );
            }
        } else {
            while ( enum1.hasMoreElements( ) ) {
                Engine_interface l = enum1.nextElement();
                handler.post( new Runnable_callProgressEvent(l,  code, reason_phrase, rate_info, timeInMillis ));
            }
        }
    }
    /**
     * Runs for each connectivity broadcast during a call: the native side always gets the new
     * mask, but the timer changes only on a transition between allowed (3) and any other value.
     */
    @Override
    public void onReceive( Context context, Intent intent ) {
        int m = connectionMask( );
        boolean isOK = m == 3;
        changeIPaddress( m );
        if ( isOK == wasOK ) {
			return;
			}
        wasOK = isOK;
        if ( isOK ) {
            if ( timer != null ) {
                timer.cancel();
                timer = null;
            }
        } else {
            // Losing the allowed connection schedules a hangup 20 000 ms later, and the branch
            // above cancels it if the connection returns first. Example: WiFi drops at t and
            // returns at t+5 s, so the call survives; if it stays down, HangupTask hangs up at
            // t+20 s.
            timer = new Timer();
            timer.schedule( new HangupTask( ), 1 * 20 * 1000 );
        }
    }
    /**
     * Without an enabled adapter, audio is forced back to the receiver or speakerphone; otherwise
     * any previous helper is finished and replaced by one chosen by SDK level, initialized and
     * given the current state listener.
     */
    void startBluetooth() {
        if(context == null) {
            return;
        }
        //try to get the bluetooth adapter: if it doesn't exist, it means "no bluetooth device available"
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            Log.i("myprintf", "version = " + Build.VERSION.SDK_INT);
            if (blue != null) {
                blue.finish();
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                blue = new BluetoothHoneycomb(this, context, mBluetoothAdapter);
            } else {
                blue = new BluetoothGingerbread(this, context, mBluetoothAdapter);
            }
            blue.init();
            blue.setOnBlueToothStateChangeListener(eventListener);
        } else {
            setBluetoothScoConnected(false);
            scoDisconnected();
            routeAudioToReceiver();
        }
    }

    /**
     * Returns false early without a context or audio manager, with Bluetooth disabled, or when SCO
     * cannot be used off call; otherwise it starts SCO and returns the helper's verdict, falling
     * back to receiver routing when that verdict is false or no helper exists.
     */
    boolean routeAudioToBluetooth() {
        if(context == null) {
            return false;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if(audioManager == null ||
                !BluetoothAdapter.getDefaultAdapter().isEnabled() ||
                !audioManager.isBluetoothScoAvailableOffCall()) {
            return false;
        }
            // Failures while starting SCO are swallowed and leave mBluetoothStarted false; the
            // helper check below still decides the route.
            try {
                audioManager.setBluetoothScoOn(true);
                audioManager.startBluetoothSco();
                mBluetoothStarted = true;
            } catch(Throwable ptare) {

            }
        if(blue == null) {
            isUsingBluetoothAudioRoute = false;
        } else {
            isUsingBluetoothAudioRoute = blue.routeAudioToBluetooth();
        }
        if(!isUsingBluetoothAudioRoute) {
            Log.d("myprintf", "No bluetooth device available");
            scoDisconnected();
        }
        return isUsingBluetoothAudioRoute;
    }

    /**
     * Bluetooth is used only when the user allows it and SCO is connected; every other combination
     * routes to the receiver or speakerphone.
     */
    void setBluetoothScoConnected(boolean value) {
        isBluetoothScoConnected = value;
        if(useBluetooth && value) {
            routeAudioToBluetooth();
        } else {
            routeAudioToReceiver();
        }
    }

    void scoConnected() {
        Log.i("myprintf", "Bluetooth sco connected!");
        setBluetoothScoConnected(true);
    }

    /**
     * setBluetoothScoConnected(false) already routes to the receiver before SCO is stopped here;
     * routeAudioToBluetooth calls this on failure without looping, because false never routes back
     * to Bluetooth.
     */
    void scoDisconnected() {
        Log.w("myprintf", "Bluetooth sco disconnected!");
        isUsingBluetoothAudioRoute = false;
        setBluetoothScoConnected(false);
        if(context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
                mBluetoothStarted = false;
            }
        }
    }

    /**
     * Stops SCO and has the native side turn the speakerphone on or off from useSpeaker; with no
     * context nothing happens.
     */
    void routeAudioToReceiver() {
        if(context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
                mBluetoothStarted = false;
            }
            enableSpeakerPhone(context, useSpeaker);
        }
    }
    /**
     * Relays P2P info to each listener the same way as the other callbacks.
     */
    @Override
    public void p2pInfo( String caller_name,int  caller_number, String from_name, int  message_type, int  message_len, int p2p_call_number ) {
        Enumeration<Engine_interface> enum1 = engine_interfaces.keys();
        if(handler == null) {
            while ( enum1.hasMoreElements( ) ) {
                Engine_interface l = enum1.nextElement();
                l.p2pInfo( caller_name, caller_number, from_name, message_type, message_len, p2p_call_number );
            }
        } else {
            while ( enum1.hasMoreElements( ) ) {
                Engine_interface l = enum1.nextElement();
                handler.post( new Runnable_p2pInfo(l,  caller_name, caller_number, from_name, message_type, message_len, p2p_call_number ));
            }
        }
    }
    /**
     * Creates the Bluetooth helper only when none exists, e.g. after callTerminated dropped it.
     */
    public synchronized void checkBlue() {
        if (blue == null) {
            printLog("Engine - checkBlue" + " - blue is null");
            startBluetooth();
        } else {
            printLog("Engine - checkBlue" + " - blue is not null");
        }
    }

    /**
     * Kept in a field so helpers created later by startBluetooth receive the listener too.
     */
    public void setOnBlueToothStateChangeListener(EngineBluetoothStateListener l) {
        eventListener = l;
        if (blue != null){
            blue.setOnBlueToothStateChangeListener(eventListener);
        }
    }

    /**
     * Reports false unless SCO was started here and a helper exists; in that case the helper's own
     * state is returned.
     */
    public boolean getCurrentBluetoothState() {
        String printString = "Engine - getCurrentBluetoothState";
        boolean state =  false;
        printString += " - mBluetoothStarted:" + mBluetoothStarted;
        if (mBluetoothStarted) {
            if (blue != null) {
                printString += " - blue exist";
                state = blue.getCurrentBluetoothState();
            } else {
                printString += " - blue is null";
            }
            printString += " - state:";
            printLog(printString + state);
        } else {
            printLog(printString);
        }
        return state;
    }

    private void printLog(String message) {
    }

    private EngineBluetoothStateListener eventListener;
    /**
     * Handler() binds to the Looper of the thread that constructs Engine, so posted callbacks run
     * on the thread that first called getInstance, and that thread needs a Looper.
     */
    private Handler handler = new Handler();
    private native int ringP2PKall(int p2p_call_number, String p2p_from_number, int codecs,
                     String targeturl, int duration,
                     String caller_name, String caller_number,
                     String user_agent, String from_name );
    public native boolean enableHoldP2P(int perform_actual_hold, boolean enable );
    public native boolean refuseP2PCall(int p2p_call_number, int reason );


}
