/*
 * Runs the in-app voice call screen for two kinds of call: a peer-to-peer call, when the stored
 * attempt type is "p2p", or an engine call started with a stored tan and SIP URI list. onCreate
 * reads the call setup from shared preferences, sets up the window, audio, telephony and
 * Bluetooth, then starts or answers the call through the singleton Engine. Engine callbacks
 * (callProgressEvent, callTerminated, p2pInfo) and conversation callbacks update the shared fields
 * callStartTime, hangupTime, p2pValues and the p2p flags, and decide when the call ends. A
 * one-second timer started in init posts tickRunnable to uiHandler to redraw the elapsed time.
 * Ending goes through errorEndCall, then endCall, which writes a call detail record for p2p calls,
 * then cleanActivity, setResult and finish.
 */
package net.synovo.um.android.ui.activity;

import android.Manifest;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import androidx.fragment.app.FragmentManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.app.ConversationListener;
import com.obnezo.sdk.app.ConversationManager;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.TypingData;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.util.MsisdnUtils;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.CallDetailRecords;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.CallDetailRecord;
import net.synovo.um.android.api.com.data.events.VoiceEventRecords;
import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.helper.BluetoothHelper;
import net.synovo.um.android.helper.BundleResultListener;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.DisplayHelper;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.ContactHelper2;
import net.synovo.um.android.helper.PhoneNumberHelper;
import net.synovo.um.android.object.P2PValueHolder;
import net.synovo.um.android.ui.listener.EngineBluetoothStateListener;
import net.synovo.um.android.ui.widget.AvatarImageLayout;
import net.synovo.um.android.ui.widget.CheckImageButton;
import net.synovo.um.android.ui.widget.CountButtonLayout;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.NetworkUtil;
import net.synovo.um.android.util.PrefsUtils;
import net.synovo.um.engine.Engine;
import net.synovo.um.engine.Engine_interface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the sensor, audio focus, sound-load, click, conversation and engine
 * listener, so every callback lands on this instance. Several methods are synchronized on the
 * instance, and tickRunnable locks the same monitor, so engine-thread writes and UI-thread reads
 * of the call timing are serialized.
 */
public final class InAppCallingActivity extends BaseChatActivity implements SensorEventListener, AudioManager.OnAudioFocusChangeListener, SoundPool.OnLoadCompleteListener, View.OnClickListener, ConversationListener, Engine_interface {
	public static final String TAG = InAppCallingActivity.class.getSimpleName();

	/**
	 * Created in onCreate from the keyguard service and passed to KeyboardHelper.disableKeyguard;
	 * cleanActivity hands the same lock back to reenableKeyguard, so both calls get the same
	 * object.
	 */
	private KeyguardManager.KeyguardLock keyguardLock;
	private PowerManager powerManager;
	private SensorManager sensorManager;
	private TelephonyManager telephonyManager;
	private PhoneStateListener phoneStateListener;
	private Sensor proximitySensor;
	/**
	 * Proximity screen-off lock created in onCreate. onSensorChanged acquires it when the sensor
	 * reads near and releases it when far; cleanActivity releases it if held and then drops it.
	 */
	private PowerManager.WakeLock wakeLock;
	private SoundPool soundPool;
	/**
	 * Maps keypad index to the id returned by SoundPool.load: 0 to 9 are the digits, 10 is '*' and
	 * 11 is '#', matching the indexes onClick plays for each key.
	 */
	private SparseIntArray soundIds;
	/**
	 * Ringback player for outbound p2p calls, created on p2pInfo status 1. Every place that
	 * releases it also puts the ringer back to silent when ringerWasSilent is set, undoing the
	 * change made by initToneGenerator.
	 */
	private ToneGenerator ringbackTone;

	AvatarImageLayout avatarLayout;
	private TextView nameView;
	private TextView statusText;
	private TextView durationView;
	/**
	 * titleView3 and durationView2 belong to the DTMF keypad and stay null until uiHandler
	 * inflates it, so setNameHint, updateTitle and setDuration check them before use.
	 */
	private TextView titleView3;
	private TextView durationView2;

	CheckImageButton speakerButton;
	private CheckImageButton muteCheckButton;
	private CheckImageButton keypadToggle;
	CheckImageButton bluetoothButton;
	CheckImageButton muteButton;
	private CountButtonLayout chatCountButton;
	View dtmfPad;
	private ViewStub dtmfStub;
	private View chatButtonView;
	private View endCallButton;
	private View keypadCloseView;

	/**
	 * Fires every second once init has run; cancelled when the user ends the call and again in
	 * cleanActivity.
	 */
	Timer timer;
	/**
	 * Set when the engine reports CallConnected or when p2pInfo reports status 2. While null,
	 * tickRunnable skips the redraw, and endCall's connected-call duration is measured from this
	 * value.
	 */
	Long callStartTime;
	/**
	 * Set once a p2p call has been started or answered; while it is set and p2pCallInProgress is
	 * false, setDuration shows a waiting label instead of an elapsed time.
	 */
	Long p2pStartTime = null;
	/**
	 * Written at the first hang-up point; later writers keep any existing nonzero value, so the
	 * end time in the call record is the earliest one seen.
	 */
	Long hangupTime;
	Engine callEngine;
	SharedPreferences preferences3;
	/**
	 * p2pCallInProgress and p2pRinging choose how an end-call tap stops a p2p call and which
	 * status the call record gets; p2pCancelled is passed to the voice event record.
	 */
	boolean p2pCallInProgress = false;
	boolean p2pCancelled = false;
	boolean p2pRinging = false;

	private ConversationManager conversationManager5;
	private ContactManager contactManager5;
	private UserManager userManager5;
	/**
	 * Ids returned by the conversation manager; onConversationRequestFinished matches
	 * AppResponse.requestId against them to tell the call message, the cancel message and the call
	 * attachment apart.
	 */
	private int callRequestId;
	private int cancelRequestId;
	private int attachRequestId;
	/**
	 * Holds the one callee contact built in onCreate for an outbound p2p call; it is the recipient
	 * list for the call and cancel conversations, and stays null on every other path.
	 */
	private ArrayList<Contact> contacts;

	ContactHelper2 appHelper;
	/**
	 * Kept so the keypad title, which is inflated later, can receive the same hint as nameView.
	 */
	private String hintText;

	final UIHandler uiHandler;
	private boolean pendingFlag = false;
	/**
	 * Becomes true after any sample reports load complete; until then key presses send their DTMF
	 * digit without playing a sound.
	 */
	private boolean soundsLoaded = false;
	AsyncTask<Void, Void, Void> contactLoadTask;
	P2PValueHolder p2pValues;

	boolean p2pCallEnded;

	private boolean noAnimation;
	private boolean ringerWasSilent;
	String audioRouteKey;
	/**
	 * Stays 0 unless onCreate picks 3, 1 or 2 from the network flags; it is passed unchanged to
	 * callEngine.call.
	 */
	private long callMode = 0L;
	String lastNumber;
	/**
	 * True once the engine accepted the call. It gates the button listener, the duration tick and
	 * the back key.
	 */
	boolean callEngineReady = false;
	/**
	 * Non-null exactly while the receiver is registered; enableBluetoothStateListener uses it to
	 * avoid a second registration and to skip an unregister when none is active.
	 */
	private BlueToothStateListener bluetoothListener;
	boolean endCallClicked;
	final Runnable tickRunnable;
	final CheckImageButton.OnCheckedChangeListener checkChangeListener;
	/**
	 * Receives the contact query result started in init and turns it into the caller name hint.
	 */
	private final BundleResultListener contactLoaderCallback;

	private EngineBluetoothStateListener bluetoothStateListener;

	/**
	 * Builds the anonymous listeners here rather than in onCreate because they are final fields;
	 * uiHandler is created with the activity instance it refers to.
	 */
	public InAppCallingActivity() {
		new IntentFilter();
		hangupTime = null;
		uiHandler = new UIHandler(this);
		p2pValues = null;
		p2pCallEnded = false;
		noAnimation = false;
		ringerWasSilent = false;
		audioRouteKey = "phoneLevel";
		bluetoothListener = null;
		endCallClicked = false;
		// Posted by the timer through uiHandler, so it runs on the handler's thread rather than
		// the timer thread. It redraws only while the call has connected, has not been hung up,
		// the engine is ready and a p2p call has not ended.
		tickRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					// Locks the same monitor that callProgressEvent uses when it writes
					// callStartTime.
					synchronized (InAppCallingActivity.this) {
						if (callStartTime != null && InAppCallingActivity.this.hangupTime == null && callEngineReady && !p2pCallEnded) {
							setDuration();
						}
					}
				} catch (Exception e) {
					a_2.a(e);
				}
			}
		};
		// The button's isChecked already holds the new state when this runs. Nothing happens until
		// the engine is ready, and setCheckWithoutNotify writes states back without calling this
		// listener again, so no loop forms.
		checkChangeListener = new CheckImageButton.OnCheckedChangeListener() {
			@Override
			public void onCheckChanged(CheckImageButton chbox, boolean isChecked) {
				if (chbox != null && callEngine != null && callEngineReady) {
					try {
						// An unchecked button unmutes the mic (enableMute(false)) and stays unchecked.
						// A checked one mutes it (enableMute(true)) and stays checked.
						// setCheckWithoutNotify writes the state back without calling this
						// listener again.
						if (chbox == muteCheckButton || chbox == muteButton) {
							if (!chbox.isChecked()) {
								callEngine.enableMute(false);
								a_2.c("InAppCallingActivity - muteButton - unmute", 5);
								chbox.setCheckWithoutNotify(false);
							} else {
								callEngine.enableMute(true);
								a_2.c("InAppCallingActivity - muteButton - mute", 5);
								chbox.setCheckWithoutNotify(true);
							}
						} else if (chbox == speakerButton) {
							// Speaker and Bluetooth are exclusive: turning the speaker on unchecks
							// the Bluetooth button without notifying it, and the engine call
							// passes false for Bluetooth.
							AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
							if (speakerButton.isChecked()) {
								a_2.c("InAppCallingActivity -checkChangeListener - speakerButton - turn On", 5);
								callEngine.enableSpeakerBluetooth(InAppCallingActivity.this, true, false);
								speakerButton.setCheckWithoutNotify(true);
								if (bluetoothButton != null) {
									bluetoothButton.setCheckWithoutNotify(false);
								}
								// The platform speaker state is checked before it is set, so a
								// state that already matches the button is left alone.
								if (audioManager != null && audioManager.isSpeakerphoneOn()) {
									a_2.c("InAppCallingActivity -checkChangeListener - speakerButton - AudioManager speaker is already On", 5);
								} else if (audioManager != null) {
									a_2.c("InAppCallingActivity -checkChangeListener - speakerButton - AudioManager turn On speaker", 5);
									audioManager.setSpeakerphoneOn(true);
								}
							} else {
								a_2.c("InAppCallingActivity -checkChangeListener - speakerButton - turn Off", 5);
								callEngine.enableSpeakerBluetooth(InAppCallingActivity.this, false, false);
								speakerButton.setCheckWithoutNotify(false);
								if (audioManager != null && !audioManager.isSpeakerphoneOn()) {
									a_2.c("InAppCallingActivity -checkChangeListener - speakerButton - AudioManager speaker is already Off", 5);
								} else if (audioManager != null) {
									a_2.c("InAppCallingActivity -checkChangeListener - speakerButton - AudioManager turn Off speaker", 5);
									audioManager.setSpeakerphoneOn(false);
								}
							}
						} else if (chbox == bluetoothButton) {
							// Turning Bluetooth on unchecks the speaker button and asks the engine
							// to route to Bluetooth; turning it off asks for neither speaker nor
							// Bluetooth.
							if (bluetoothButton.isChecked()) {
								a_2.c("InAppCallingActivity - bluetoothButton - turn On", 5);
								bluetoothButton.setCheckWithoutNotify(true);
								if (speakerButton != null) {
									speakerButton.setCheckWithoutNotify(false);
								}
								callEngine.enableSpeakerBluetooth(InAppCallingActivity.this, false, true);
							} else {
								a_2.c("InAppCallingActivity - bluetoothButton - turn Off", 5);
								callEngine.enableSpeakerBluetooth(InAppCallingActivity.this, false, false);
								if (speakerButton != null) {
									speakerButton.setCheckWithoutNotify(false);
								}
								bluetoothButton.setCheckWithoutNotify(false);
							}
						} else if (chbox == keypadToggle) {
							a_2.c("InAppCallingActivity - keypadToggle", 5);
							// the keypad is inflated lazily by the UI handler
							if (dtmfPad == null) {
								uiHandler.sendEmptyMessage(100);
							} else {
								showDtmfPad(chbox.isChecked());
							}
						}
					} catch (Exception e) {
						a_2.a(e);
					}
				}
			}
		};
		// Clears contactLoadTask first so cleanActivity does not try to cancel a finished task.
		// The name comes from "PrimaryDisplayName" in the first result bundle; an empty result
		// falls back to the raw dialed number stored under "callAttemptNum".
		contactLoaderCallback = new BundleResultListener() {
			@Override
			public void onResult(int resultCode, ArrayList<Bundle> data) {
				a_2.c("InAppCallingActivity - contactLoaderCallback", 5);
				contactLoadTask = null;
				if (isFinishing()) {
					return;
				}
				String name = null;
				if (data != null && !data.isEmpty() && data.get(0) != null) {
					name = data.get(0).getString("PrimaryDisplayName");
				}
				if (!TextUtils.isEmpty(name)) {
					setNameHint(name);
				} else {
					if (preferences3 == null) {
						preferences3 = getAppPreferences();
					}
					if (preferences3 != null) {
						setNameHint(preferences3.getString("callAttemptNum", null));
					}
				}
			}

			public void onDataReset() {
			}
		};
		// The engine may call this off the UI thread, so the button refresh is posted to the UI
		// thread and skipped once the activity is finishing.
		bluetoothStateListener = new EngineBluetoothStateListener() {
			@Override
			public void onBluetoothStateChange(int newState, final BluetoothDevice device) {
				a_2.c("InAppCallingActivity - onBluetoothStateChange - newState:" + newState, 5);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!isFinishing()) {
							refreshBluetoothButton(InAppCallingActivity.this);
						}
					}
				});
			}
		};
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a_2.c("InAppCallingActivity - onCreate", 5);
		// Lets the call screen show over the lock screen, turn the display on and keep it on for
		// the whole call.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		KeyguardManager keyguardManager = null;
		if (getApplicationContext() != null) {
			keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
		}
		if (keyguardManager != null) {
			keyguardLock = keyguardManager.newKeyguardLock("MyKeyguardLock");
		}
		KeyboardHelper.disableKeyguard(this, keyguardLock);
		setContentView(bi.V);
		// Marks a call as active on the application object; cleanActivity sets it back to false,
		// and any failure here is ignored.
		try {
			((IdtApplication) getApplication()).setCallActive(true);
		} catch (Exception e) {
		}
		avatarLayout = (AvatarImageLayout) findViewById(as.at);
		nameView = (TextView) findViewById(as.av);
		statusText = (TextView) findViewById(as.ai);
		durationView = (TextView) findViewById(as.aj);
		muteCheckButton = (CheckImageButton) findViewById(as.ar);
		keypadToggle = (CheckImageButton) findViewById(as.an);
		speakerButton = (CheckImageButton) findViewById(as.au);
		bluetoothButton = (CheckImageButton) findViewById(as.ah);
		muteButton = (CheckImageButton) findViewById(as.as);
		chatButtonView = findViewById(as.am);
		chatCountButton = (CountButtonLayout) findViewById(as.al);
		endCallButton = findViewById(as.ak);
		dtmfStub = (ViewStub) findViewById(as.ap);
		preferences3 = getAppPreferences();
		appHelper = ContactHelper2.getInstance(this);
		if (TextUtils.isEmpty(audioRouteKey)) {
			audioRouteKey = "phoneLevel";
		}
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		if (sensorManager != null) {
			proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		}
		try {
			powerManager = (PowerManager) getSystemService(POWER_SERVICE);
			// A failure to get the power service or create the lock is caught, leaving wakeLock
			// null; onSensorChanged then does nothing for near and far readings.
			wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, getLocalClassName());
		} catch (Throwable t) {
			a_2.a(t);
		}
		Picasso.with(this);
		// The mute, keypad, speaker and Bluetooth buttons share checkChangeListener, which tells
		// them apart by reference.
		if (muteCheckButton != null) {
			muteCheckButton.setOnCheckedChangeListener(checkChangeListener);
		}
		if (keypadToggle != null) {
			keypadToggle.setOnCheckedChangeListener(checkChangeListener);
		}
		if (speakerButton != null) {
			speakerButton.setOnCheckedChangeListener(checkChangeListener);
		}
		if (bluetoothButton != null) {
			bluetoothButton.setOnCheckedChangeListener(checkChangeListener);
		}
		if (muteButton != null) {
			muteButton.setOnCheckedChangeListener(checkChangeListener);
		}
		if (chatButtonView != null) {
			chatButtonView.setOnClickListener(this);
		}
		if (endCallButton != null) {
			endCallButton.setOnClickListener(this);
		}
		String tan = null;
		boolean scramble = false;
		String callType;
		String attemptNumber;
		int direction;
		// Without preferences, callType and the tan both stay null, so the flow below reaches the
		// no-tan branch and ends the call.
		if (preferences3 != null) {
			tan = preferences3.getString("callAttemptTan", null);
			attemptNumber = preferences3.getString("callAttemptNum", null);
			callType = preferences3.getString("activityAttKey", null);
			direction = preferences3.getInt("callDirection", CallDetailRecord.OUTBOUND);
			noAnimation = preferences3.getBoolean("PrefNoAnimation", false);
			scramble = preferences3.getBoolean("callAttemptScramble", false);
		} else {
			callType = null;
			attemptNumber = null;
			direction = -1;
		}
		AccountData accountData = AccountData.getInstance(getApplicationContext());
		String mobileNumber;
		if (accountData != null) {
			mobileNumber = accountData.mobilePhone;
		} else {
			mobileNumber = "";
		}
		a_2.c("InAppCallingActivity - onCreate - tan:" + (tan != null ? "***" : null) + " number:" + attemptNumber
				+ " callType:" + callType + " mobileNumber:" + mobileNumber + " direction:" + direction, 5);
		if (!TextUtils.isEmpty(mobileNumber)) {
			mobileNumber = mobileNumber.trim();
		}
		// The status line joins the prefix string and the formatted call type with a space when
		// both are non-empty; otherwise only the formatted type is shown, which may be empty.
		String callTypeLabel = DisplayHelper.format(callType, this);
		if (statusText != null) {
			String prefix = getString(a_2.cc);
			String text = !TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(callTypeLabel)
					? prefix + " " + callTypeLabel : callTypeLabel;
			statusText.setText(text);
		}
		final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Volume keys act on the voice-call stream, and the audio mode is set for in-app
		// communication before focus is requested.
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		if (audioManager != null) {
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		}
		a_2.c("InAppCallingActivity - onCreate - request audio result="
				+ audioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN), 4);
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Whenever the cellular call state goes back to idle, the audio mode is set back to
		// MODE_IN_COMMUNICATION. cleanActivity stops this listener with LISTEN_NONE.
		phoneStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				a_2.c("InAppCallingActivity - onCallStateChanged - state:" + state, 5);
				if (state == TelephonyManager.CALL_STATE_IDLE && audioManager != null) {
					audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				}
			}
		};
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		a_2.c("InAppCallingActivity - onCreate - voice call stream volume:"
				+ (float) audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL), 5);
		// The call starts with the speaker off so the unchecked speaker button matches the real
		// route; onResume keeps them in sync afterwards.
		if (audioManager.isSpeakerphoneOn()) {
			audioManager.setSpeakerphoneOn(false);
		}
		a_2.c("InAppCallingActivity - onCreate - bluetooth pairing is A2dpON:" + audioManager.isBluetoothA2dpOn()
				+ " - ScoOn:" + audioManager.isBluetoothScoOn(), 5);
		try {
			BluetoothHelper bluetoothHelper = BluetoothHelper.getInstance(this);
			String log = "InAppCallingActivity - onCreate - bluetooth";
			if (bluetoothHelper != null) {
				// The Bluetooth button is disabled when the helper reports Bluetooth off;
				// refreshBluetoothButton later sets it from the adapter state.
				if (bluetoothHelper.isEnabled()) {
					log = "InAppCallingActivity - onCreate - bluetooth" + " - is  enable";
				} else {
					log = "InAppCallingActivity - onCreate - bluetooth" + " - not enable";
					if (bluetoothButton != null) {
						bluetoothButton.setEnabled(false);
					}
				}
			}
			a_2.c(log, 5);
		} catch (Exception e) {
			a_2.a(e);
		}
		try {
			enableBluetoothStateListener(this, true);
		} catch (Exception e) {
			a_2.a(e);
		}
		// The RECORD_AUDIO check result is only written out here; the call goes ahead whatever it
		// returns.
		int permissionResult = -1;
		try {
			permissionResult = checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);
		} catch (Throwable t) {
			a_2.a(t);
		}
		a_2.c("InAppCallingActivity - onCreate -  checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) - result="
				+ permissionResult, 5);
		View rootView = null;
		try {
			a_2.c("InAppCallingActivity - onCreate - root" + (getWindow() != null && getWindow().getDecorView() != null
					? getWindow().getDecorView().getRootView() : rootView), 5);
			// A Throwable while getting the engine ends the screen at once and skips the rest of
			// setup.
			callEngine = Engine.getInstance();
		} catch (Throwable t) {
			a_2.a(t);
			errorEndCall(0);
			return;
		}
		if (callEngine == null) {
			a_2.c("InAppCallingActivity - onCreate - callEngine NULL - end", 5);
			errorEndCall(0);
		} else {
			// Registers for the engine callbacks (callTerminated, callProgressEvent, p2pInfo);
			// cleanActivity removes this listener and the Bluetooth state listener again.
			Engine.addListener(this);
			callEngine.setOnBlueToothStateChangeListener(bluetoothStateListener);
			a_2.c("InAppCallingActivity - onCreate - callType:" + callType, 5);
			if (callType != null && callType.equalsIgnoreCase("p2p")) {
				try {
					a_2.c("InAppCallingActivity - onCreate - p2p type - direction:" + direction, 5);
					boolean regularCallInProgress;
					// A cellular call that is off-hook or ringing stops the p2p call before it
					// starts; if the telephony state cannot be read, the call goes ahead.
					try {
						int callState = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getCallState();
						regularCallInProgress = callState == TelephonyManager.CALL_STATE_OFFHOOK
								|| callState == TelephonyManager.CALL_STATE_RINGING;
					} catch (Exception e) {
						a_2.c("InAppCallingActivity - onCreate - Exception checking telephony state", 5);
						regularCallInProgress = false;
					}
					a_2.c("InAppCallingActivity - onCreate - inbound call - regularCallInProgress=" + regularCallInProgress, 5);
					if (regularCallInProgress) {
						errorEndCall(0);
					} else {
						int engineCallId;
						// An inbound p2p call needs the push payload as JSON in
						// "extra_attachmentUrl" with turnIP, turnPort, outerIP, outerPort and
						// callid; "ani" is optional. A missing key makes getString or getInt
						// throw, and the outer catch ends the call.
						if (direction == CallDetailRecord.INBOUND) {
							Intent intent = getIntent();
							if (intent == null) {
								a_2.c("InAppCallingActivity - onCreate - invalid Intent - end", 5);
								errorEndCall(0);
								return;
							}
							String attachmentUrl = intent.getStringExtra("extra_attachmentUrl");
							if (TextUtils.isEmpty(attachmentUrl)) {
								a_2.c("InAppCallingActivity - onCreate - invalid Intent - end", 5);
								errorEndCall(0);
								return;
							}
							engineCallId = intent.getIntExtra("extra_p2pEngineCallId", 0);
							JSONObject callInfo = new JSONObject(attachmentUrl);
							String turnIp = callInfo.getString("turnIP");
							int turnPort = callInfo.getInt("turnPort");
							String outerIp = callInfo.getString("outerIP");
							int outerPort = callInfo.getInt("outerPort");
							String ani = null;
							if (callInfo.has("ani")) {
								ani = callInfo.getString("ani");
							}
							String callId = callInfo.getString("callid");
							if (preferences3 == null) {
								preferences3 = getAppPreferences();
							}
							// Stores the caller number, call id and inbound direction, which
							// endCall, errorEndCall and dropP2PCDRRecord read back later.
							SharedPreferences.Editor editor = preferences3.edit();
							editor.putString("callAttemptNum", ani);
							editor.putString("activityLpidKey", callId);
							editor.putInt("callDirection", CallDetailRecord.INBOUND);
							PrefsUtils.commitEditor(editor);
							a_2.c("InAppCallingActivity - onCreate - answerP2PCall - url info: turnIP:" + turnIp
									+ " turnPort:" + turnPort + " outerIP:" + outerIp + " outerPort:" + outerPort, 5);
							// An engine call id of 0 is the getIntExtra default, meaning the extra
							// was missing, so only positive ids are answered.
							if (engineCallId > 0) {
								callEngine.answerP2PCall(this, engineCallId);
							} else {
								a_2.c("InAppCallingActivity - onCreate - missing p2pEngineCallId - WHAT TO DO...", 5);
								errorEndCall(0);
							}
						} else {
							// Outbound p2p: the conversation listener is added before anything is
							// sent, so replies to the call and cancel messages reach
							// onConversationRequestFinished.
							a_2.c("InAppCallingActivity - onCreate - p2pCall", 5);
							conversationManager5 = AppManager.getConversationManager();
							contactManager5 = AppManager.getContactManager();
							userManager5 = AppManager.getUserManager();
							conversationManager5.addListener(this);
							String attemptNum = "";
							String callId = "";
							if (preferences3 != null) {
								attemptNum = preferences3.getString("callAttemptNum", "");
								callId = preferences3.getString("activityLpidKey", "");
							}
							String normalizedHDMNumber;
							if (!TextUtils.isEmpty(attemptNum)) {
								normalizedHDMNumber = ContactHelper.getNormalizedHdmNumber(this, attemptNum);
							} else {
								normalizedHDMNumber = "";
							}
							Contact hdmContact = null;
							if (!TextUtils.isEmpty(normalizedHDMNumber)) {
								User user = userManager5 != null ? userManager5.getUser() : null;
								hdmContact = ContactHelper.findContact(contactManager5, user, normalizedHDMNumber);
								MessageDelivery messageDelivery =
										ContactHelper.getMessageDelivery(this, normalizedHDMNumber, false);
								a_2.c("InAppCallingActivity - onCreate - hdmContact:" + hdmContact
										+ " messageDelivery:" + messageDelivery, 5);
								// A number with no matching contact still gets a bare Contact
								// built from the normalized number, so the call message has a
								// recipient.
								if (hdmContact == null) {
									a_2.c("InAppCallingActivity - onCreate - need to create hdmContact", 5);
									hdmContact = new Contact(null, "", "", normalizedHDMNumber);
								}
							}
							if (hdmContact == null) {
								a_2.c("InAppCallingActivity - onCreate - hdmContact null, failing call", 5);
								errorEndCall(0);
								return;
							}
							contacts = new ArrayList<Contact>();
							contacts.add(hdmContact);
							a_2.c("InAppCallingActivity - onCreate - startP2PCall", 5);
							String turnServerUrlString =
									AppSettings.getInstance(getApplicationContext()).getAppValue("TurnServerUrl");
							a_2.c("InAppCallingActivity - onCreate - TurnServerUrl:" + turnServerUrlString, 5);
							// The callee number is passed without its plus sign, so "+4412345" is
							// sent as "4412345"; the last argument joins version name and code
							// with an underscore, such as "3.2_120".
							engineCallId = callEngine.startP2PCall(this, 10000, turnServerUrlString, 3478, callId,
									mobileNumber, normalizedHDMNumber.replace("+", ""),
									KeyboardHelper.getVersionName(getApplicationContext()) + "_"
											+ KeyboardHelper.getVersionCode(getApplicationContext()));
						}
						// A negative engine result means the start or answer failed. Otherwise the
						// "P2PCallInProgress" flag is stored, cleared again in cleanActivity, and
						// p2pStartTime makes the duration view show its waiting label.
						if (engineCallId < 0) {
							a_2.c("inAppCallingActivity - onCreate - Engine P2PCall FAILURE:" + engineCallId, 5);
							errorEndCall(0);
						} else {
							SharedPreferences pref = getAppPreferences();
							if (pref != null) {
								SharedPreferences.Editor e = pref.edit();
								e.putBoolean("P2PCallInProgress", true);
								PrefsUtils.commitEditor(e);
							}
							callEngineReady = true;
							p2pStartTime = System.currentTimeMillis();
						}
					}
				} catch (Exception e) {
					a_2.a(e);
					errorEndCall(0);
				}
			} else if (tan == null) {
				a_2.c("InAppCallingActivity - onCreate - no tan", 5);
				errorEndCall(0);
			} else {
				// The SIP URIs stored under "callAttemptSipUri" are copied into an array for the
				// engine call.
				ArrayList sipUris = KeyboardHelper.getStringList(getApplicationContext(), "callAttemptSipUri");
				a_2.c("InAppCallingActivity - onCreate - sip uri array " + sipUris, 5);
				String[] sipUriArray = (String[]) sipUris.toArray(new String[sipUris.size()]);
				a_2.c("InAppCallingActivity - onCreate - callType " + callType, 5);
				boolean useData = callType != null && callType.equalsIgnoreCase("data");
				boolean useWifi = callType != null && callType.equalsIgnoreCase("wifi");
				Context applicationContext = getApplicationContext();
				boolean dataExcluded = a_2.w(applicationContext);
				boolean wifiExcluded = a_2.y(applicationContext);
				boolean dataActive = true;
				boolean wifiActive = true;
				if (preferences3 != null) {
					dataActive = preferences3.getBoolean("GCTDIA", true);
					wifiActive = preferences3.getBoolean("GCTWIA", true);
				}
				// Any network may be used only if neither data nor Wi-Fi is excluded and both
				// active flags are true; both flags default to true. Example: callType "wifi" with
				// data excluded gives useAny false and useWifi true, so callMode becomes 2.
				boolean useAny = !dataExcluded && !wifiExcluded && dataActive && wifiActive;
				a_2.c("InAppCallingActivity - onCreate - useData=" + useData + " useWifi=" + useWifi, 5);
				a_2.c("InAppCallingActivity - onCreate - isDataExcluded=" + dataExcluded + " isWifiExcluded=" + wifiExcluded
						+ " isDataActive=" + dataActive + " isWifiActive=" + wifiActive, 5);
				if (useAny) {
					callMode = 3L;
				} else if (useData) {
					callMode = 1L;
				} else if (useWifi) {
					callMode = 2L;
				}
				a_2.c("InAppCallingActivity - onCreate - mode " + callMode, 5);
				// The option mask passed to the engine is 31, or 15 when Wi-Fi is connected.
				int callOptions = 31;
				if (NetworkUtil.isWifiConnected(getApplicationContext())) {
					callOptions = 15;
				}
				String userAgent = "UniversalMobile Android v" + KeyboardHelper.getVersionName(getApplicationContext());
				if (callEngine != null) {
					int status = callEngine.call(this, callMode, 6070, userAgent, callOptions, 101, 40, 10000, "idt", tan,
							mobileNumber, "", sipUriArray, scramble);
					a_2.c("Called callEngine.call status " + status, 5);
					// A negative status means the engine refused the call; otherwise
					// "VoipCallInProgress" is stored and later removed by cleanActivity.
					if (status < 0) {
						a_2.c("inAppCallingActivity - FAILURE", 5);
						errorEndCall(0);
					} else {
						callEngineReady = true;
						SharedPreferences pref = getAppPreferences();
						if (pref != null) {
							SharedPreferences.Editor e = pref.edit();
							e.putBoolean("VoipCallInProgress", true);
							PrefsUtils.commitEditor(e);
						}
					}
				} else {
					errorEndCall(0);
				}
			}
		}
	}

	/**
	 * Returns null if either time is null. Hours wrap at 24 and each unit is zero-padded. If the
	 * hour part is "00", only minutes and seconds are shown. Example: 3,725,000 ms gives 1 h, 2
	 * min, 5 s, shown as "01:02:05"; 65,000 ms gives "01:05"; equal times give "00:00".
	 */
	public static String getFormattedDuration(Long startTime, Long endTime) {
		String duration = null;
		if (startTime != null && endTime != null) {
			long timeTaken = endTime - startTime;
			long second = (timeTaken / 1000) % 60;
			long minute = (timeTaken / (1000 * 60)) % 60;
			long hour = (timeTaken / (1000 * 60 * 60)) % 24;

			String split0 = (second < 10) ? "0" : "";
			String split1 = (minute < 10) ? "0" : "";
			String split2 = (hour < 10) ? "0" : "";

			duration = split2 + hour;

			if (duration.equals("00")) {
				duration = split1 + minute + ":" + split0 + second;
			} else {
				duration += ":" + split1 + minute + ":" + split0 + second;
			}
		}
		return duration;
	}

	/**
	 * Engine callback: whatever the termination code, the screen is closed through errorEndCall on
	 * the UI thread unless it is already finishing.
	 */
	@Override
	public final void callTerminated(final int code, final long duration) {
		a_2.c("InAppCallingActivity - callTerminated - " + code + " " + duration, 5);
		if (this != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!isFinishing()) {
						errorEndCall(0);
					}
				}
			});
		}
	}

	@Override
	public final void callProgressEvent(final int callStatus, final String message, final String reason, final long callSessionId) {
		a_2.c("InAppCallingActivity - callProgressEvent - " + callStatus + " " + message, 5);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				if (callStatus == Engine.Codes.CallConnected) {
					if (muteCheckButton != null) {
						muteCheckButton.setEnabled(true);
					}
					if (keypadToggle != null) {
						keypadToggle.setEnabled(true);
					}
					if (speakerButton != null) {
						speakerButton.setEnabled(true);
					}
					synchronized (InAppCallingActivity.this) {
						InAppCallingActivity.this.callStartTime = System.currentTimeMillis();
					}
					enableBluetoothStateListener(InAppCallingActivity.this, true);
				} else if (callStatus == Engine.Codes.CallFailure) {
					// A failure whose message starts with "Call From" does not end the call; any
					// other failure, or one with an empty message, does.
					if (TextUtils.isEmpty(message) || !message.startsWith("Call From")) {
						errorEndCall(0);
					}
				} else {
					a_2.c("InAppCallingActivity - callProgressEvent  - default - " + callStatus + " " + message, 5);
				}
			}
		});
	}

	/**
	 * Stops ringback first, since a dialog or finish may follow. For an outbound p2p call the
	 * result bundle carries the dialed number, its normalized form and the displayed name; an
	 * inbound p2p call shows the "DLGSYSDN" dialog and ends only when it is dismissed; every other
	 * call ends at once. endCall is also synchronized on this instance, and Java locks are
	 * re-entrant, so the nested call does not block.
	 */
	private synchronized void errorEndCall(int resultCode) {
		a_2.c("InAppCallingActivity - errorEndCall", 5);
		if (ringbackTone != null) {
			try {
				ringbackTone.stopTone();
				ringbackTone.release();
				ringbackTone = null;
				if (ringerWasSilent) {
					setRingerMode(this, AudioManager.RINGER_MODE_SILENT);
				}
			} catch (Throwable t) {
			}
		}
		if (this != null && !isFinishing()) {
			if (preferences3 == null) {
				preferences3 = getAppPreferences();
			}
			String att = preferences3.getString("activityAttKey", null);
			int callDirection = preferences3.getInt("callDirection", CallDetailRecord.OUTBOUND);
			if (att != null && att.equalsIgnoreCase("p2p")) {
				if (callDirection == CallDetailRecord.OUTBOUND) {
					String rawNumber = "";
					String normalizedHDMNumber = "";
					if (preferences3 != null) {
						rawNumber = preferences3.getString("callAttemptNum", "");
						normalizedHDMNumber = ContactHelper.getNormalizedHdmNumber(this, rawNumber);
					}
					Bundle data = new Bundle();
					// The bundle stays empty when the number cannot be normalized; endCall still
					// receives it, and the intent gets no extras.
					if (!TextUtils.isEmpty(normalizedHDMNumber)) {
						data.putString("callAttemptNum", rawNumber);
						data.putString("PhoneNumberHDMNormalized", normalizedHDMNumber);
						CharSequence hint = nameView != null ? nameView.getHint() : null;
						String name = null;
						if (hint != null) {
							name = hint.toString();
						}
						if (!TextUtils.isEmpty(name)) {
							data.putString("PrimaryDisplayName", name);
						}
						data.putInt("EXTRA_CONTACT_PHOTO_ID", 0);
						data.putString("EXTRA_AVATAR_URL", null);
						data.putBoolean("Extra_isP2P", false);
						data.putBoolean("Extra_isBR", false);
					}
					endCall(resultCode, data);
				} else {
					final int dialogResultCode = resultCode;
					startAlertDialog(null,
							new DlgLabel("DLGSYSDN"), "E",
							new View.OnClickListener() {
								@Override
								public void onClick(View button) {
									endCall(dialogResultCode, null);
								}
							});
				}
			} else {
				endCall(resultCode, null);
			}
		}
	}

	/**
	 * Stores the hint so a keypad inflated later can show it, then applies it to every view that
	 * exists now.
	 */
	private void setNameHint(String receivedHint) {
		hintText = receivedHint;
		if (this.nameView != null) {
			this.nameView.setHint(receivedHint);
		}
		if (this.titleView3 != null) {
			this.titleView3.setHint(receivedHint);
		}
	}

	@Override
	public final void onClick(View view) {
		a_2.c("InAppCallingActivity - onClick", 5);
		if (view == null || isFinishing()) {
			return;
		}
		int id = view.getId();
		// The main end-call button and the keypad's end-call key share this branch. hangupTime is
		// set only if still unset, so the first tap time is the one recorded.
		if (id == as.ak || id == as.ma) {
			a_2.c("InAppCallingActivity - onClick - end call", 5);
			endCallClicked = true;
			if (timer != null) {
				timer.cancel();
			}
			if (this.callEngine != null) {
				try {
					if (hangupTime == null || hangupTime.longValue() == 0l) {
						hangupTime = System.currentTimeMillis();
					}
					if (preferences3 == null) {
						preferences3 = getAppPreferences();
					}
					String att = null;
					if (preferences3 != null) {
						att = preferences3.getString("activityAttKey", null);
					}
					// A p2p call is stopped according to its state: a connected call is hung up, a
					// ringing call is cancelled, and a call in neither state is cancelled by a
					// conversation message. The screen itself is closed later by the engine or
					// conversation callbacks, not here.
					if (att != null && att.equalsIgnoreCase("p2p")) {
						p2pCancelled = true;
						if (p2pValues != null) {
							a_2.c(
									"InAppCallingActivity - onClick - end call - hangup" +
											" - call_number=" + p2pValues.callNumber,5);
							a_2.c("InAppCallingActivity - onClick - end call" +
													" - p2pCallInProgress=" + p2pCallInProgress
													+ " p2pRinging=" + p2pRinging
											, 5);
							if (p2pCallInProgress) {
								callEngine.hangupP2PCall(p2pValues.callNumber);
							} else if (p2pRinging) {
								callEngine.cancelP2PCall(p2pValues.callNumber);
							} else {
								// The reply to this cancel message reaches
								// onConversationRequestFinished, which hangs up the engine call
								// and ends the screen.
								sendP2PCallCancelRequest();
							}
						} else {
							a_2.c("InAppCallingActivity - onClick - end call" +
									" - hangup - p2p NO call_number",5);
							a_2.c("InAppCallingActivity - onClick - end call" +
													" - p2pCallInProgress=" + p2pCallInProgress
													+ " p2pRinging=" + p2pRinging
											, 5);
							if (p2pCallInProgress) {
								callEngine.hangupP2PCall();
							} else if (p2pRinging) {
								callEngine.cancelP2PCall();
							} else {
								sendP2PCallCancelRequest();
							}
						}
					} else {
						a_2.c("InAppCallingActivity - onClick - end call - hangup",5);
						// For a non-p2p call the engine hangs up, and the screen closes when
						// callTerminated arrives.
						callEngine.hangup();
					}
				} catch (Exception e) {
					if (timer != null) {
						timer.cancel();
					}
					endCall(android.app.Activity.RESULT_OK, null);
				}
			} else {
				if (timer != null) {
					timer.cancel();
				}
				endCall(android.app.Activity.RESULT_OK, null);
			}
		} else if (id == as.mc) {
			// The keypad's close view unchecks the toggle without notifying it and hides the pad,
			// so the toggle does not reopen it.
			if (keypadToggle != null) {
				keypadToggle.setCheckWithoutNotify(false);
				showDtmfPad(false);
			}
		} else if (id == as.am) {
			showChatFragment(true, false, false);
		} else {
			try {
				if (this == null || this.callEngine == null) {
					return;
				}
				// Key sounds play at the voice-call stream's current fraction of its maximum
				// volume; for example volume 4 of a maximum 8 gives 0.5 on both channels.
				AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
				float actualVol = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
				float maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
				float volume = (actualVol / maxVol);
				a_2.c(
						"InAppCallingActivity - onClick - actualVol=" + actualVol
								+ " maxVol=" + maxVol
								+ " vol=" + volume,
						5);
				// The sound pool and samples are created on the first key press; because loading
				// is asynchronous, that press usually sends its digit without a sound.
				if (soundPool == null) {
					handleInit();
				}
				if (soundIds == null) {
					initSoundArray();
				}
				a_2.c("InAppCallingActivity - onClick - DTMF",5);
				// play the key sound, then send the DTMF digit
				if (id == as.lQ) {
					// Each key plays its sound only once samples are loaded, then sends the DTMF
					// digit to the engine and appends it to the keypad title.
					if (soundsLoaded && soundPool != null && soundIds != null) {
						soundPool.play(soundIds.get(0), volume, volume, 1, 0, 1f);
					}
					callEngine.playDigit('0');
					updateTitle("0");
				} else if (id == as.lR) {
					if (soundsLoaded && soundPool != null && soundIds != null) {
						soundPool.play(soundIds.get(1), volume, volume, 1, 0, 1f);
					}
					callEngine.playDigit('1');
					updateTitle("1");
				} else if (id == as.lS) {
					if (soundsLoaded && soundPool != null && soundIds != null) {
						soundPool.play(soundIds.get(2), volume, volume, 1, 0, 1f);
					}
					callEngine.playDigit('2');
					updateTitle("2");
				} else if (id == as.lT) {
					if (soundsLoaded && soundPool != null && soundIds != null) {
						soundPool.play(soundIds.get(3), volume, volume, 1, 0, 1f);
					}
					callEngine.playDigit('3');
					updateTitle("3");
				} else if (id == as.lU) {
					if (soundsLoaded && soundPool != null && soundIds != null) {
						soundPool.play(soundIds.get(4), volume, volume, 1, 0, 1f);
					}
					callEngine.playDigit('4');
					updateTitle("4");
				} else if (id == as.lV) {
					if (soundsLoaded && soundPool != null && soundIds != null) {
						soundPool.play(soundIds.get(5), volume, volume, 1, 0, 1f);
					}
					callEngine.playDigit('5');
					updateTitle("5");
				} else if (id == as.lW) {
					if (soundsLoaded && soundPool != null && soundIds != null) {
						soundPool.play(soundIds.get(6), volume, volume, 1, 0, 1f);
					}
					callEngine.playDigit('6');
					updateTitle("6");
				} else if (id == as.lX) {
					if (soundsLoaded && soundPool != null && soundIds != null) {
						soundPool.play(soundIds.get(7), volume, volume, 1, 0, 1f);
					}
					callEngine.playDigit('7');
					updateTitle("7");
				} else if (id == as.lY) {
					if (soundsLoaded && soundPool != null && soundIds != null) {
						soundPool.play(soundIds.get(8), volume, volume, 1, 0, 1f);
					}
					callEngine.playDigit('8');
					updateTitle("8");
				} else if (id == as.lZ) {
					if (soundsLoaded && soundPool != null && soundIds != null) {
						soundPool.play(soundIds.get(9), volume, volume, 1, 0, 1f);
					}
					callEngine.playDigit('9');
					updateTitle("9");
				} else if (id == as.md) {
					if (soundsLoaded && soundPool != null && soundIds != null) {
						soundPool.play(soundIds.get(10), volume, volume, 1, 0, 1f);
					}
					callEngine.playDigit('*');
					updateTitle("*");
				} else if (id == as.mb) {
					if (soundsLoaded && soundPool != null && soundIds != null) {
						soundPool.play(soundIds.get(11), volume, volume, 1, 0, 1f);
					}
					callEngine.playDigit('#');
					updateTitle("#");
				}
			} catch (Exception e) {
				a_2.a(e);
			}
		}
	}

	/**
	 * Needs a conversation manager and the callee list built by an outbound p2p onCreate;
	 * otherwise it returns without sending. The returned id goes to cancelRequestId for matching
	 * when the reply arrives.
	 */
	final void sendP2PCallCancelRequest() {
		conversationManager5 = AppManager.getConversationManager();
		String log = "InAppCallingActivity - sendP2PCallCancelRequest";
		if (conversationManager5 == null) {
			a_2.c(log + " - invalid manager",5);
			return;
		}
		if (contacts == null || contacts.isEmpty()) {
			log += " - invalid contacts";
			log += contacts != null ? (" - size:" + contacts.size()) : " - contacts is null";
			a_2.c(log,5);
			return;
		}
		a_2.c("InAppCallingActivity - sendP2PCallCancelRequest",5);
		conversationManager5.addListener(this);
		cancelRequestId =
				conversationManager5.createConversation(contacts, "P2P CALL CANCEL");
	}

	/**
	 * Registered for many Bluetooth actions, but only adapter state changes and ACL connect or
	 * disconnect refresh the button; other actions are ignored.
	 */
	class BlueToothStateListener extends BroadcastReceiver {
		private InAppCallingActivity activity;

		private BlueToothStateListener() {
			activity = InAppCallingActivity.this;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			StringBuilder log = new StringBuilder();
			log.append("InAppCallingActivity - BlueToothStateListener - onReceive");
			String action = null;
			if (intent != null) {
				action = intent.getAction();
			} else {
				log.append(" - intent is null");
			}
			log.append(" - action:").append(action);
			ArrayList<String> actionsList = new ArrayList<String>();
			actionsList.add(BluetoothAdapter.ACTION_STATE_CHANGED);
			actionsList.add(BluetoothDevice.ACTION_ACL_CONNECTED);
			actionsList.add(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			if (!TextUtils.isEmpty(action) && actionsList.contains(action)) {
				if (context == null) {
					log.append(" - context is null");
					a_2.c(log.toString(), 5);
				} else {
					activity.refreshBluetoothButton(context);
				}
			} else {
				log.append(" - other actions");
				a_2.c(log.toString(), 5);
			}
		}
	}

	/**
	 * Appends the pressed key to the keypad title; for example "12" plus "3" becomes "123", and an
	 * empty title becomes just the key.
	 */
	private synchronized void updateTitle(String text) {
		a_2.c("InAppCallingActivity - updateTitle - text=" + text, 5);
		if (this.titleView3 != null && !isFinishing()) {
			String value = null;
			CharSequence currentText = this.titleView3.getText();
			if (currentText != null) {
				value = currentText.toString();
			}
			if (!TextUtils.isEmpty(value)) {
				value += text;
			} else {
				value = text;
			}
			this.titleView3.setText(value);
		}
	}

	@Override
	protected final void init() {
		super.init();
		Context context = getApplicationContext();
		if (context != null) {
			CacheLabels.getInstance(context);
			if (preferences3 == null) {
				preferences3 = getAppPreferences();
			}
			String contactId = null;
			String number = null;
			if (preferences3 != null) {
				contactId = preferences3.getString("callAttemptContactId", null);
				number = preferences3.getString("callAttemptNum", null);
			}
			if (!TextUtils.isEmpty(number)) {
				PhoneNumberHelper.normalize(number);
			}
			boolean isBlocked = false;
			// A blocked number skips the contact lookup and takes the branch below that shows the
			// blocked label.
			if (!TextUtils.isEmpty(number)) {
				isBlocked = KeyboardHelper.isBlockedNumber(this, number);
			}
			if (!TextUtils.isEmpty(number) && !isBlocked) {
				if (this != null) {
					if (!TextUtils.isEmpty(number)) {
						String normalizer = PhoneNumberHelper.normalize(number);
						if (!TextUtils.isEmpty(normalizer)) {
							CallHelper.QueryParams queryParams = new CallHelper.QueryParams();
							queryParams.projection = new String[]{"*"};
							// The query selects rows that are not headers and match the normalized
							// number, and also the contact id when one was stored. sqlEscapeString
							// quotes both values, so a normalized number N and id 7 give "IsHeader
							// = 0 AND PhoneNumberNormalized = 'N' AND ContactId = '7'". Rows are
							// grouped by ContactId and sorted by display name.
							String selection = "IsHeader = 0";
							if (!TextUtils.isEmpty(normalizer)) {
								selection = "IsHeader = 0 AND PhoneNumberNormalized = "
										+ DatabaseUtils.sqlEscapeString(normalizer);
							}
							queryParams.selection = !TextUtils.isEmpty(contactId)
									? selection + " AND ContactId = " + DatabaseUtils.sqlEscapeString(contactId)
									: selection;
							queryParams.groupBy =
									new String[]{"ContactId"};
							queryParams.sortOrder = "PrimaryDisplayName COLLATE LOCALIZED ASC";
							contactLoadTask =
									CallHelper.createContactQueryTask(this, queryParams, contactLoaderCallback);
							if (contactLoadTask != null) {
								// On HONEYCOMB and later, execute() runs tasks one at a time, so
								// the pool executor is used to keep the lookup from waiting behind
								// other tasks.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									contactLoadTask.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR);
								} else {
									contactLoadTask.execute();
								}
							}
						}
					}
				}
			} else if (!TextUtils.isEmpty(number) && nameView != null) {
				if (!isBlocked) {
					setNameHint(number);
				} else {
					setNameHint(getString(a_2.cS));
					if (avatarLayout != null) {
						int resourceId = ao.i;
						avatarLayout.setMode(AvatarImageLayout.modeNone);
						avatarLayout.setAvatarImage(resourceId);
						avatarLayout.setOval(false);
					}
				}
			}
			a_2.c("InAppCallingActivity - startTimeTick",5);
			// TimerTask runs on the timer's own thread, so it only posts tickRunnable to
			// uiHandler, which touches the views on the handler's thread.
			timer = new Timer();
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					uiHandler.postDelayed(tickRunnable, 0);
				}
			}, 1000, 1000);
			a_2.c("InAppCallingActivity - init" +
					" - setup chat btn - attemptNumber:" + number,5);
			if (!TextUtils.isEmpty(number)) {
				MessageDelivery messageDelivery =
						ContactHelper.getMessageDelivery(this, number, false);
				a_2.c("InAppCallingActivity - init - setup chat btn" +
						" - messageDelivery:" + messageDelivery,5);
				// The chat button is shown only when messages to this number are delivered over
				// IP.
				if (messageDelivery != null &&
						messageDelivery.deliveryVia == MessageDelivery.DeliveryVia.IP) {
					if (this.chatButtonView != null) {
						this.chatButtonView.setVisibility(View.VISIBLE);
					}
				} else {
					if (this.chatButtonView != null) {
						this.chatButtonView.setVisibility(View.GONE);
					}
				}
				// setupConversation gives the base class its conversation id, which
				// refreshMessageCount needs before it can show a count.
				setupConversation(null, number, this.findViewById(as.aC));
				refreshMessageCount();
			}
		}
	}

	@Override
	protected final void onResume() {
		super.onResume();
		a_2.c("InAppCallingActivity -onResume", 5);
		if (!noAnimation)
			overridePendingTransition(a_2.j, a_2.h);
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		a_2.c("InAppCallingActivity -onResume" +
				" - setSpeaker setSpeaker",5);
		if (audioManager != null) {
			a_2.c("InAppCallingActivity -onResume" +
					" - audioManager=" + audioManager.isSpeakerphoneOn(),5);
		}
		if (speakerButton != null) {
			a_2.c("InAppCallingActivity -onResume" +
					" - speaker checkbox=" + speakerButton.isChecked(),5);
		}
		// If the speaker button and the platform speaker disagree, the button wins and the
		// platform state is changed to match it.
		if (speakerButton != null
				&& audioManager != null
				&& (speakerButton.isChecked() != audioManager.isSpeakerphoneOn())) {
			a_2.c("InAppCallingActivity -onResume" +
					" - speaker checkbox and audioManger do not sync" +
					" - start sync with AudioManager",5);
			audioManager.setSpeakerphoneOn(speakerButton.isChecked());
		}
		// The proximity listener is registered on resume and removed on pause, so the screen-off
		// lock only reacts while the screen is in front.
		if (proximitySensor != null && sensorManager != null) {
			sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
		a_2.c("InAppCallingActivity - onResume - hide slideup",5);
		BrazeInAppMessageManager.getInstance()
				.hideCurrentlyDisplayingInAppMessage(false);
		// Re-registering is skipped if the receiver is still registered, because onPause
		// unregisters it only when the activity is finishing.
		enableBluetoothStateListener(this, true);
		refreshBluetoothButton((Context) this);
		refreshMessageCount();
	}

	@Override
	protected final void onPause() {
		super.onPause();
		a_2.c("InAppCallingActivity -onPause", 5);
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		if (!noAnimation)
			overridePendingTransition(a_2.h, a_2.l);
		// A paused but still-running call keeps its Bluetooth receiver, so button state keeps up
		// while another screen is on top.
		if (isFinishing()) {
			enableBluetoothStateListener(this, false);
		}
	}

	@Override
	protected final void onSaveInstanceState(Bundle outState) {
		// Long fields are saved only when set, while the flags are saved as they are.
		// "extra_callOnHold" is written as false every time.
		if (outState != null) {
			if (callStartTime != null) {
				outState.putLong("ExtraStartTime", callStartTime);
			}
			outState.putBoolean("ExtraCIP", callEngineReady);
			if (p2pStartTime != null) {
				outState.putLong("ExtraP2PStartTime", p2pStartTime);
			}
			outState.putBoolean("ExtraP2PCIP", p2pCallInProgress);
			outState.putBoolean("ExtraP2PRinging", p2pRinging);
			outState.putBoolean("ExtraP2PCancelled", p2pCancelled);
			if (hangupTime != null) {
				outState.putLong("ExtraHangupTime", hangupTime);
			}
			outState.putBoolean("ExtraEndCallClicked", endCallClicked);
			if (p2pValues != null) {
				outState.putParcelable("ExtraP2PValues", p2pValues);
			}
			outState.putBoolean("extra_callOnHold", false);
		}
		super.onSaveInstanceState(outState);
		a_2.c("InAppCallingActivity -onSaveInstance", 5);
	}

	/**
	 * cleanActivity may already have run from endCall; it nulls most resources after releasing
	 * them, so a second run skips those steps.
	 */
	@Override
	protected final void onDestroy() {
		super.onDestroy();
		cleanActivity();
	}

	@Override
	protected final void onStop() {
		super.onStop();
		a_2.c("InAppCallingActivity - onStop", 5);
	}

	@Override
	public final void onBackPressed() {
		// While the engine call is ready, back only pops the fragment back stack, for example a
		// chat fragment; with an empty stack the key is ignored so the call screen cannot be
		// dismissed. Before that, back cleans up and leaves normally.
		boolean hasBackStack = false;
		if (callEngineReady) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			int backStackEntryCount;
			if (fragmentManager != null && !fragmentManager.isDestroyed()) {
				backStackEntryCount = fragmentManager.getBackStackEntryCount();
				if (backStackEntryCount > 0) {
					hasBackStack = true;
				}
			} else {
				backStackEntryCount = 0;
			}
			if (hasBackStack) {
				a_2.c("InAppCallingActivity - onBackPressed BUT callInProgress, but backStack count is "
						+ backStackEntryCount, 5);
				super.onBackPressed();
			} else {
				a_2.c("InAppCallingActivity - onBackPressed BUT callInProgress, do nothing", 5);
			}
		} else {
			cleanActivity();
			super.onBackPressed();
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		a_2.c("InAppCallingActivity - onKeyDown", 5);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		a_2.c("InAppCallingActivity - onSensorChanged", 5);
		try {
			if (proximitySensor != null && event != null && event.sensor != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY
					&& event.values != null) {
				a_2.c("InAppCallingActivity - onSensorChanged" +
						" - value:" + event.values[0],5);
				// A reading below the sensor's maximum range counts as near. Near acquires the
				// screen-off lock; far releases it and redraws the duration at once, since the
				// screen has just turned back on. Example: a sensor with range 5 reading 0 is
				// near, and a reading of 5 is far.
				if (event.values[0] < proximitySensor.getMaximumRange()) {
					a_2.c("InAppCallingActivity - onSensorChanged - near",5);
					if (wakeLock != null) {
						if (!wakeLock.isHeld()) {
							a_2.c("InAppCallingActivity - onSensorChanged"
									+ " - near - acquire"
									+ " wakelock",5);
							wakeLock.acquire();
						}
					}
				} else {
					a_2.c(
							"InAppCallingActivity - onSensorChanged - far", 5);
					if (wakeLock != null) {
						if (wakeLock.isHeld()) {
							a_2.c("InAppCallingActivity - onSensorChanged"
									+ " - far - release"
									+ " wakelock",5);
							wakeLock.release();
						}
					}
					setDuration();
				}
			}
		} catch (Throwable t) {
			a_2.a(t);
		}
	}

	@Override
	public final void onAudioFocusChange(int focusChange) {
		a_2.c("InAppCallingActivity - onAudioFocusChange -" + focusChange, 4);
		if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
			a_2.c("InAppCallingActivity - onAudioFocusChange - AudioManager.AUDIOFOCUS_GAIN", 4);
		}
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
			a_2.c("InAppCallingActivity - onAudioFocusChange - AudioManager.AUDIOFOCUS_LOSS", 4);
		}
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
			a_2.c("InAppCallingActivity - onAudioFocusChange - AUDIOFOCUS_LOSS_TRANSIENT", 4);
		}
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
			a_2.c("InAppCallingActivity - onAudioFocusChange - AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK", 4);
		}
	}

	@Override
	public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		//Set the flag that shows all the sounds are properly loaded
		a_2.c("InAppCallingActivity - onLoadComplete - status:" + status, 5);
		soundsLoaded = true;
	}

	/**
	 * Builds a six-stream pool: from LOLLIPOP it uses SoundPool.Builder with media sonification
	 * attributes, before that the legacy constructor on the music stream. This activity receives
	 * onLoadComplete.
	 */
	private void handleInit() {
		a_2.c("InAppCallingActivity - initSoundPool", 5);
		try {
			if (soundPool == null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					AudioAttributes audioAttrib = new AudioAttributes.Builder()
							.setUsage(AudioAttributes.USAGE_MEDIA)
							.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
							.build();
					soundPool = new SoundPool.Builder().setAudioAttributes(audioAttrib).setMaxStreams(
							6).build();
				} else {
					soundPool = new SoundPool(6,
							AudioManager.STREAM_MUSIC, 0);
				}
				soundPool.setOnLoadCompleteListener(this);
			}
		} catch (Exception e) {
			a_2.a(e);
		}
	}

	/**
	 * For p2p calls the call record is written before cleanup: an existing record found by the
	 * stored call id is updated, and if there is no id or no record, dropP2PCDRRecord creates one.
	 * Cleanup, setResult and finish then follow for every call type.
	 */
	synchronized void endCall(int ResultCode, Bundle DataBundle) {
		String att = null;
		a_2.c("InAppCallingActivity - endCall", 5);
		if (preferences3 == null) {
			preferences3 = getAppPreferences();
		}
		if (preferences3 != null) {
			att = preferences3.getString("activityAttKey", null);
		}

		if (!TextUtils.isEmpty(att) && att.equalsIgnoreCase("p2p")) {
			a_2.c("InAppCallingActivity - endCall -" +
					" p2p type drop cdr",5);
			a_2.c("InAppCallingActivity - updateP2PCDRRecord" +
					" - p2pCallInProgress:" + p2pCallInProgress +
					" p2pRinging=" + p2pRinging,5);

			try {
				String calllId = "";
				if (preferences3 == null) {
					preferences3 = getAppPreferences();
				}
				if (preferences3 != null) {
					calllId = preferences3.getString("activityLpidKey", "");
					att = preferences3.getString("activityAttKey", "");
				}
				if (!TextUtils.isEmpty(calllId)) {
					a_2.c("InAppCallingActivity - updateP2PCDRRecord - callid:"
							+ calllId,5);
					CallDetailRecords callRecords =
							CallDetailRecords.getInstance(getApplicationContext());
					CallDetailRecord callDetailRecord = callRecords.getCDR(calllId);
					if (callDetailRecord != null) {
						a_2.c("InAppCallingActivity - updateP2PCDRRecord"
								+ " - found cdr",5);
						// The end time is the recorded hang-up time, or now if none was set.
						hangupTime =
								hangupTime == null || hangupTime.longValue() == 0l
										? System.currentTimeMillis()
										: hangupTime.longValue();
						final Date convertedEndDate =
								new Date(hangupTime.longValue());
						// End times are written three ways: local "yyyy-MM-dd HH:mm:ss", the
						// longer event format, and Unix seconds. Example: hangupTime
						// 1,700,000,123,456 ms gives eventRecordUnixTime "1700000123".
						DateFormat dateFormat =
								new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
						DateFormat ctdDateFormat =
								new SimpleDateFormat("dd-MMM-yyyy hh.mm.ss.SSSSSS aaa Z",
										Locale.getDefault());

						callDetailRecord.convertedEndTime =
								dateFormat.format(convertedEndDate);
						callDetailRecord.eventRecordTime =
								ctdDateFormat.format(convertedEndDate);
						callDetailRecord.eventRecordUnixTime =
								String.valueOf(convertedEndDate.getTime() / 1000l);
						callDetailRecord.endTime = String.valueOf(hangupTime);
						callDetailRecord.itemRead = 1;
						// A connected call stores its duration in milliseconds from callStartTime,
						// which p2pInfo status 2 set together with p2pCallInProgress; for a start
						// at 10,000 and hang-up at 75,000 that is "65000" and "01:05". A call that
						// never connected gets "0" and "00:00".
						if (p2pCallInProgress) {
							callDetailRecord.attemptStatus = "CS4";
							callDetailRecord.setCallStatus("CS4");
							callDetailRecord.duration =
									String.valueOf(hangupTime.longValue() - callStartTime.longValue());
							callDetailRecord.formattedDuration =
									getFormattedDuration(callStartTime, hangupTime);
						} else {
							callDetailRecord.attemptStatus = "CS2";
							callDetailRecord.setCallStatus("CS2");
							callDetailRecord.duration = "0";
							callDetailRecord.formattedDuration = getFormattedDuration(0l, 0l);
						}
						CallDetailRecords.getInstance(getApplicationContext())
								.addCDR(callDetailRecord);
						VoiceEventRecords eventRecords =
								VoiceEventRecords.getInstance(getApplicationContext());
						if (eventRecords != null) {
							eventRecords.P2PEventRecord(callDetailRecord, false,
									p2pCancelled);
						}
					} else {
						a_2.c("InAppCallingActivity - updateP2PCDRRecord"
								+ " - NOT found cdr",5);
						dropP2PCDRRecord();
					}
				} else {
					a_2.c("InAppCallingActivity - updateP2PCDRRecord"
							+ " - Missing callId",5);
					dropP2PCDRRecord();
				}
			} catch (Exception e) {
				a_2.a(e);
			}

		}
		cleanActivity();
		Intent intent = new Intent();
		if (DataBundle != null) {
			intent.putExtras(DataBundle);
		}
		setResult(ResultCode, intent);
		if (!isFinishing()) {
			finish();
		}
	}

	/**
	 * Builds a new record when no existing one was found. Nothing is written without a stored call
	 * id. Missing start or hang-up times default to now, so a call that never connected gets
	 * matching start and end times. audioIn is taken from the connection at the moment of writing.
	 */
	private void dropP2PCDRRecord() {
		a_2.c("InAppCallingActivity - dropP2PCDRRecord" +
				" - p2pCallInProgress:" + p2pCallInProgress +
				" p2pRinging=" + p2pRinging,5);
		try {
			if (preferences3 == null) {
				preferences3 = getAppPreferences();
			}
			if (preferences3 != null) {
				String number = preferences3.getString("callAttemptNum", null);
				String att = preferences3.getString("activityAttKey", null);
				String callid = preferences3.getString("activityLpidKey", null);
				int callDirection = preferences3.getInt("callDirection", CallDetailRecord.OUTBOUND);
				if (callid == null) {
					a_2.c("InAppCallingActivity - dropP2PCDRRecord -" +
							" invalid - null callId",5);
				} else {
					CallDetailRecord callDetailRecord = new CallDetailRecord();
					callDetailRecord.attemptType = att;
					callDetailRecord.audioIn =
							NetworkUtil.isWifiConnected(getApplicationContext()) ? "wifi" : "data";
					if (p2pValues != null) {
						callDetailRecord.turnServerIp = p2pValues.turnIp;
						callDetailRecord.turnServerPort = String.valueOf(p2pValues.turnPort);
					}
					callDetailRecord.callSetupAttemptId = callid;
					callDetailRecord.dialedNumber = number;
					callDetailRecord.origDN = number;
					callDetailRecord.itemRead = 1;
					callDetailRecord.cost = "P2PRATE";
					callDetailRecord.callDirection = callDirection;

					// Writes back into the fields themselves, so the record and any later reader
					// see the same defaulted times.
					callStartTime =
							callStartTime == null || callStartTime.longValue() == 0l
									? System.currentTimeMillis()
									: callStartTime.longValue();
					hangupTime =
							hangupTime == null || hangupTime.longValue() == 0l
									? System.currentTimeMillis()
									: hangupTime.longValue();

					final Date convertedStartDate = new Date(callStartTime);
					final Date convertedEndDate = new Date(hangupTime);
					DateFormat dateFormat =
							new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
					DateFormat ctdDateFormat =
							new SimpleDateFormat("dd-MMM-yyyy hh.mm.ss.SSSSSS aaa Z",
									Locale.getDefault());

					callDetailRecord.convertedEndTime =
							dateFormat.format(convertedEndDate);
					callDetailRecord.convertedStartTime =
							dateFormat.format(convertedStartDate);
					// Unlike endCall, the event time and Unix seconds here come from the start
					// time, because this record is being created rather than closed.
					callDetailRecord.eventRecordTime =
							ctdDateFormat.format(convertedStartDate);
					callDetailRecord.eventRecordUnixTime =
							String.valueOf(convertedStartDate.getTime() / 1000l);
					callDetailRecord.setUTCStartTime(callStartTime, "yyyy-MM-dd HH:mm:ss");
					callDetailRecord.startTime = String.valueOf(callStartTime);
					callDetailRecord.endTime = String.valueOf(hangupTime);
					if (p2pCallInProgress) {
						callDetailRecord.attemptStatus = "CS4";
						callDetailRecord.setCallStatus("CS4");
						callDetailRecord.duration =
								String.valueOf(hangupTime.longValue() - callStartTime.longValue());
						callDetailRecord.formattedDuration =
								getFormattedDuration(callStartTime, hangupTime);
					} else {
						callDetailRecord.attemptStatus = "CS2";
						callDetailRecord.setCallStatus("CS2");
						callDetailRecord.duration = "0";
						callDetailRecord.formattedDuration = getFormattedDuration(0l, 0l);
					}
					callDetailRecord.itemRead = 1;
					a_2.c("InAppCallingActivity" +
							" - dropP2PCdr - cdr:" + callDetailRecord.toDebugString(),5);
					CallDetailRecords.getInstance(getApplicationContext())
							.addCDR(callDetailRecord);
					VoiceEventRecords eventRecords =
							VoiceEventRecords.getInstance(getApplicationContext());
					if (eventRecords != null) {
						eventRecords.P2PEventRecord(callDetailRecord, false,
								p2pCancelled);
					}
				}
			}
		} catch (Exception e) {
			a_2.a(e);
		}
	}

	/**
	 * Undoes what onCreate and init set up: the call-active flag, the in-progress preference
	 * flags, keyguard, wake lock, ringback, speaker and audio mode, audio focus, telephony
	 * listener, sound pool, timer, engine links, contact task and conversation listener. Most
	 * steps null the field after releasing it, so repeated calls are harmless.
	 */
	private void cleanActivity() {
		a_2.c("InAppCallingActivity - cleanActivity", 5);
		try {
			((IdtApplication) getApplication()).setCallActive(false);
		} catch (Exception e1) {
		}
		SharedPreferences pref = getAppPreferences();
		if (this != null) {
			if (pref != null) {
				SharedPreferences.Editor e = pref.edit();
				e.remove("P2PCallInProgress");
				e.remove("VoipCallInProgress");
				PrefsUtils.commitEditor(e);
			}
			KeyboardHelper.reenableKeyguard(this, keyguardLock);
			//Make sure wakelocks are released
			try {
				if (wakeLock != null) {
					if (wakeLock.isHeld()) {
						wakeLock.release();
					}
				}
				wakeLock = null;
			} catch (Exception e) {
			}
			//Close the Tone Player
			if (ringbackTone != null) {
				try {
					ringbackTone.stopTone();
					ringbackTone.release();
					ringbackTone = null;
					if (ringerWasSilent) {
						setRingerMode(this, AudioManager.RINGER_MODE_SILENT);
					}
				} catch (Exception e) {
				}
			}
			try {
				AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
				if (audioManager != null) {
					if (audioManager.isSpeakerphoneOn()) {
						audioManager.setSpeakerphoneOn(false);
					}
					// The audio mode goes back to MODE_NORMAL and focus is given up, undoing the
					// MODE_IN_COMMUNICATION and focus request made in onCreate.
					if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
						audioManager.setMode(AudioManager.MODE_NORMAL);
					}
					audioManager.abandonAudioFocus(this);
				}
			} catch (Exception e) {
			}
			//Close the phone state listener
			if (telephonyManager != null) {
				if (phoneStateListener != null) {
					try {
						telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
					} catch (Exception e) {
					}
					telephonyManager = null;
					phoneStateListener = null;
				}
			}
			if (soundPool != null) {
				try {
					soundPool.release();
				} catch (Exception e) {
				}
				soundPool = null;
			}
			a_2.c("InAppCallingActivity - cleanActivity - cancel timer",5);

			if (timer != null) {
				try {
					timer.cancel();
				} catch (Exception e) {
				}
				timer = null;
			}
			if (callEngine != null) {
				try {
					// Unregistering a receiver that was never registered throws
					// IllegalArgumentException, which is ignored here.
					unregisterReceiver(callEngine);
				} catch (IllegalArgumentException ex) {
				}
				Engine.removeListener(this);
				callEngine.setOnBlueToothStateChangeListener(null);
				callEngine = null;
			}
			try {
				if (contactLoadTask != null) {
					contactLoadTask.cancel(true);
				}
			} catch (Exception e) {
			}
			ConversationManager manager2 = AppManager.getConversationManager();
			if (manager2 != null) {
				manager2.removeListener(this);
			}
		}
		userManager5 = null;
	}

	/**
	 * Does nothing until uiHandler has inflated the keypad.
	 */
	final void showDtmfPad(boolean open) {
		if (dtmfPad == null || isFinishing()) {
			return;
		}
		if (open) {
			dtmfPad.setVisibility(View.VISIBLE);
		} else {
			dtmfPad.setVisibility(View.GONE);
		}
	}

	@Override
	public final void p2pInfo(String outerIp, int outerPort, String turnIp, int turnPort, int status, int callNumber) {
		a_2.c("InAppCallingActivity - p2pInfo" +
				" - call_number:" + callNumber +
				" s1:" + outerIp + " i1:" + outerPort +
				" s2:" + turnIp + " i2:" + turnPort +
				" status:" + status, 5);
		if (isFinishing()) {
			return;
		}
		if (p2pValues != null && p2pValues.callNumber > 0 && callNumber > 0 && p2pValues.callNumber != callNumber) {
			a_2.c("InAppCallingActivity - p2pInfo" +
					" - does not relate to current call in progress" +
					" - p2pValues.call_number=" + p2pValues.callNumber +
					" call_number=" + callNumber,5);
			return;
		}
		p2pValues = new P2PValueHolder();
		p2pValues.callNumber = callNumber;
		p2pValues.outerIp = outerIp;
		p2pValues.turnIp = turnIp;
		p2pValues.outerPort = outerPort;
		p2pValues.turnPort = turnPort;

		switch (status) {
			// Status 0 and any negative status record the hang-up time and end the screen
			// directly, unless an earlier status 4 already ended it.
			case 0:
				hangupTime =
						hangupTime == null || hangupTime.longValue() == 0l
								? System.currentTimeMillis()
								: hangupTime.longValue();
				if (!p2pCallEnded) {
					endCall(0, null);
				}
				break;
			// Status 1 sends the "P2P CALL" conversation to the callee, whose reply adds the call
			// attachment, and starts a ringback tone lasting up to 90,000 ms.
			case 1:
				a_2.c("InAppCallingActivity - p2pInfo -" +
						" createConversation appRequest",5);
				callRequestId =
						conversationManager5.createConversation(contacts, "P2P CALL");
				a_2.c("InAppCallingActivity - p2pInfo -" +
						" start ringback tone",5);
				if (ringbackTone == null) {
					initToneGenerator();
				}
				if (ringbackTone != null) {
					try {
						ringbackTone.startTone(ToneGenerator.TONE_CDMA_NETWORK_USA_RINGBACK, 90000);
					} catch (Exception e) {
						a_2.a(e);
					}
				}
				break;
			// Status 2 stops ringback, marks the call connected and starts the duration clock;
			// ending the call then uses hangupP2PCall and writes a connected-call record.
			case 2:
				if (ringbackTone != null) {
					try {
						ringbackTone.stopTone();
						ringbackTone.release();
						ringbackTone = null;
						if (ringerWasSilent) {
							setRingerMode(this, AudioManager.RINGER_MODE_SILENT);
						}
					} catch (Throwable t) {
					}
				}
				p2pCallInProgress = true;
				callStartTime = System.currentTimeMillis();
				break;
			case 3:
				break;
			// Status 4 marks the call ended before closing, so later status 0 or negative events
			// do not call endCall a second time.
			case 4:
				hangupTime =
						hangupTime == null || hangupTime.longValue() == 0l
								? System.currentTimeMillis()
								: hangupTime.longValue();
				p2pCallEnded = true;
				errorEndCall(0);
				break;
			// Status 5 marks the call as ringing, so an end-call tap cancels it rather than
			// sending a cancel message.
			case 5:
				p2pRinging = true;
				break;
			default:
				if (status < 0) {
					hangupTime =
							hangupTime == null || hangupTime.longValue() == 0l
									? System.currentTimeMillis()
									: hangupTime.longValue();
					if (!p2pCallEnded) {
						endCall(0, null);
					}
				} else {
					a_2.c("InAppCallingActivity - p2pInfo" +
							" - status=" + status +
							" s1=" + outerIp + " s2=" + turnIp +
							" i1=" + outerPort + " i2=" + turnPort, 5);
				}
				break;
		}
	}

	/**
	 * Loads the twelve key sounds at indexes matching onClick; creates the pool first if needed.
	 * load returns at once, and onLoadComplete follows later.
	 */
	private void initSoundArray() {
		a_2.c("InAppCallingActivity - initSoundArray", 5);
		try {
			if (soundIds == null) {
				if (soundPool == null) {
					handleInit();
				}
				if (soundPool != null) {
					soundIds = new SparseIntArray();
					soundIds.put(0, soundPool.load(this, a_2.as, 1));
					soundIds.put(1, soundPool.load(this, a_2.at, 1));
					soundIds.put(2, soundPool.load(this, a_2.au, 1));
					soundIds.put(3, soundPool.load(this, a_2.av, 1));
					soundIds.put(4, soundPool.load(this, a_2.aw, 1));
					soundIds.put(5, soundPool.load(this, a_2.ax, 1));
					soundIds.put(6, soundPool.load(this, a_2.ay, 1));
					soundIds.put(7, soundPool.load(this, a_2.az, 1));
					soundIds.put(8, soundPool.load(this, a_2.aA, 1));
					soundIds.put(9, soundPool.load(this, a_2.aB, 1));
					soundIds.put(10, soundPool.load(this, a_2.aD, 1));
					soundIds.put(11, soundPool.load(this, a_2.aC, 1));
				}
			}
		} catch (Throwable t) {
			a_2.a(t);
		}
	}

	/**
	 * If the ringer is silent it is set to normal for the tone and ringerWasSilent is remembered,
	 * so each release of the tone can put it back. The tone plays on the voice-call stream at
	 * ToneGenerator's maximum volume of 100.
	 */
	private void initToneGenerator() {
		//Create a Tone Player for ringback
		a_2.c("InAppCallingActivity - initToneGenerator", 5);
		try {
			if (ringbackTone == null) {
				AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
				if (audioManager != null) {
					ringerWasSilent = audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
					if (ringerWasSilent) {
						setRingerMode(this, AudioManager.RINGER_MODE_NORMAL);
					}
				}
				a_2.c("InAppCallingActivity - initToneGenerator" +
						" - before initialize",5);
				ringbackTone =
						new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 100);
				a_2.c("InAppCallingActivity - initToneGenerator" +
						" - after initialize",5);
			}
		} catch (Exception e) {
			a_2.a(e);
		}
	}

	@Override
	public final void onFavoriteConversationsStored(List<Conversation> favoriteConversations) {
		super.onFavoriteConversationsStored(favoriteConversations);
	}

	@Override
	public final void onConversationRequestFinished(AppResponse response) {
		super.onConversationRequestFinished(response);
		a_2.c("InAppCallingActivity - onConversationRequestFinished", 5);
		if (response != null) {
			if (response.isSuccess()) {
				if (response != null) {
					a_2.c("InAppCallingActivity - onConversationRequestFinished - " +
							"response:" + response,5);

					try {
						String conversationId = null;

						Bundle data = response.data;
						if (data != null) {
							conversationId = data.getString("key_conversationid");
						}
						if (response.requestId == callRequestId && !TextUtils.isEmpty(conversationId)) {
							a_2.c("InAppCallingActivity - onConversationRequestFinished -" +
									" appRequest",5);
							conversationManager5 = AppManager.getConversationManager();
							// The call attachment carries the p2p addresses, call id, caller
							// number (the account number in E.164 form, then normalized), dialed
							// number, the caller-id display flag (default true) and the send time.
							JSONObject extrasJSONObject = new JSONObject();
							if (p2pValues != null) {
								extrasJSONObject.put("p2pCallNumber", p2pValues.callNumber);
								extrasJSONObject.put("outerIP", p2pValues.outerIp);
								extrasJSONObject.put("outerPort", p2pValues.outerPort);
								extrasJSONObject.put("turnIP", p2pValues.turnIp);
								extrasJSONObject.put("turnPort", p2pValues.turnPort);
							} else {
								a_2.c("InAppCallingActivity -" +
										" onConversationRequestFinished - p2pValues is null",5);
							}
							if (preferences3 != null) {
								extrasJSONObject.put("callid", preferences3.getString("activityLpidKey", ""));
							}
							AccountData accountData =
									AccountData.getInstance(getApplicationContext());
							if (accountData != null) {
								String country =
										AppSettings.getInstance(getApplicationContext()).getHomeCountry();
								extrasJSONObject
										.put("ani", ContactHelper.getNormalizedHdmNumber(this,
												MsisdnUtils.convertToE164Format(
														KeyboardHelper.cleanNumber(accountData.mobilePhone),
														country)));
							}
							String number = ContactHelper.getNormalizedHdmNumber(this,
									preferences3.getString("callAttemptNum", ""));
							extrasJSONObject.put("dn", number);
							extrasJSONObject.put("cid", getAppPreferences().getBoolean("DisplayCID", true));
							extrasJSONObject.put("time", System.currentTimeMillis());
							a_2.c("InAppCallingActivity -" +
									" onConversationRequestFinished - setupCall",5);
							String receivedFrom = "";
							UserManager manager =
									AppManager.getUserManager();
							User user = null;
							if (manager != null) {
								user = manager.getUser();
							}
							if (user != null) {
								receivedFrom = user.getDisplayName();
							}
							// The message text is the localized label, a colon and the sender's
							// display name; when the callee is a known contact, the label is
							// localized to that contact's country and language where possible.
							String displayMessage =
									getResources().getString(a_2.cE)
											+ ": " + receivedFrom;
							if (contactManager5 != null && !TextUtils.isEmpty(number)) {
								User user2 = null;
								if (userManager5 != null) {
									user2 = userManager5.getUser();
								}
								Contact contact = ContactHelper.findContact(contactManager5, user2, number);
								String contactCounty = null;
								String contactLanguage = null;
								if (contact != null) {
									contactCounty = contact.country;
									contactLanguage = contact.language;
								}
								String translate = KeyboardHelper.getLocalizedString(this,
										a_2.cE, contactCounty, contactLanguage);
								if (!TextUtils.isEmpty(translate)) {
									displayMessage = translate + ": " + receivedFrom;
								}
							}
							a_2.c("InAppCallingActivity -" +
									" onConversationRequestFinished" +
									" - bodyText:" + displayMessage,5);
							// The returned id is kept so a failed attachment can end the call in
							// the failure branch below.
							attachRequestId =
									conversationManager5.sendCallAttachment(conversationId, displayMessage, extrasJSONObject, "incomingcall.caf", null);
						} else if (response.requestId == cancelRequestId && !TextUtils.isEmpty(conversationId)) {
							a_2.c("InAppCallingActivity -" +
									" onConversationRequestFinished" +
									" - appCancelRequest",5);

							conversationManager5 = AppManager.getConversationManager();
							JSONObject extrasJSONObject = new JSONObject();
							try {
								if (p2pValues != null) {
									extrasJSONObject.put("p2pCallNumber", p2pValues.callNumber);
									extrasJSONObject.put("outerIP", p2pValues.outerIp);
									extrasJSONObject.put("outerPort", p2pValues.outerPort);
									extrasJSONObject.put("turnIP", p2pValues.turnIp);
									extrasJSONObject.put("turnPort", p2pValues.turnPort);
								} else {
									a_2.c("InAppCallingActivity -" +
											" onConversationRequestFinished" +
											" - p2pValues is null",5);
								}
								if (preferences3 != null) {
									extrasJSONObject.put("callid", preferences3.getString("activityLpidKey", ""));
								}
								AccountData accountData =
										AccountData.getInstance(getApplicationContext());
								if (accountData != null) {
									String country =
											AppSettings.getInstance(getApplicationContext()).getHomeCountry();
									extrasJSONObject
											.put("ani", ContactHelper.getNormalizedHdmNumber(this,
													MsisdnUtils.convertToE164Format(
															KeyboardHelper.cleanNumber(accountData.mobilePhone),
															country)));
								}
								String number = ContactHelper.getNormalizedHdmNumber(this,
										preferences3.getString("callAttemptNum", ""));
								extrasJSONObject.put("dn", number);
								extrasJSONObject.put("cid", getAppPreferences().getBoolean("DisplayCID", true));
								extrasJSONObject.put("time", System.currentTimeMillis());
							} catch (JSONException ex) {
								ex.printStackTrace();
							}

							a_2.c("InAppCallingActivity -" +
									" onConversationRequestFinished" +
									" - cancelCall",5);
							// The cancel attachment has an empty body, no file name and
							// "action=cancel"; the engine call is then hung up and the screen
							// closed.
							conversationManager5.sendCallAttachment(conversationId,
									"", extrasJSONObject,
									"", "action=cancel");
							hangupTime = System.currentTimeMillis();
							p2pCallEnded = true;
							if (callEngine != null) {
								if (p2pValues != null) {
									callEngine.hangupP2PCall(p2pValues.callNumber);
								} else {
									callEngine.hangupP2PCall();
								}
							}
							errorEndCall(0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				if (response != null) {
					a_2.c("InAppCallingActivity -" +
							" onHandleConversationRequestFailed" +
							" - response" + response,5);
					// Only a failed cancel or attachment request ends the call; a failed call
					// conversation request leaves it running.
					if (response.requestId == cancelRequestId ||
							response.requestId == attachRequestId) {
						hangupTime = System.currentTimeMillis();
						p2pCallEnded = true;
						if (callEngine != null) {
							if (p2pValues != null) {
								callEngine.hangupP2PCall(p2pValues.callNumber);
							} else {
								callEngine.hangupP2PCall();
							}
						}
						errorEndCall(0);
					}
				}
			}
			refreshMessageCount();
		}
	}

	@Override
	public final void onConversationDeleted(String conversationId) {
		super.onConversationDeleted(conversationId);
		a_2.c("InAppCallingActivity - onConversationDeleted", 5);
	}

	@Override
	public final void onConversationStored(Conversation conversation) {
		super.onConversationStored(conversation);
		a_2.c("InAppCallingActivity - onConversationStored" +
				" - conversations:" + conversation,5);
		refreshMessageCount();
	}

	@Override
	public final void onMessagesDeleted(List<String> messageIds) {
		super.onMessagesDeleted(messageIds);
		a_2.c("InAppCallingActivity - onMessagesDeleted", 5);
	}

	@Override
	public final void onMessagesStored(String conversationId, List<ChatMessage> messages) {
		super.onMessagesStored(conversationId, messages);
		a_2.c("InAppCallingActivity - onMessagesStored", 5);
	}

	@Override
	public final void onMessageReplaced(String oldMessageId, ChatMessage newMessage) {
		super.onMessageReplaced(oldMessageId, newMessage);
		a_2.c("InAppCallingActivity - onMessageReplaced", 5);
	}

	@Override
	public final void onMessageStateChanged(String conversationId, String messageId,
									  ChatMessage.ChatMessageStatus status) {
		super.onMessageStateChanged(conversationId, messageId, status);
		a_2.c("InAppCallingActivity - onMessageStateChanged", 5);
	}

	@Override
	public final void onReadUpToChanged(String conversationId, String userId, long readUpTo) {
		super.onReadUpToChanged(conversationId, userId, readUpTo);
		a_2.c("InAppCallingActivity - onReadUpToChanged" +
				" - conversationId=" + conversationId +
				" - userId=" + userId +
				" - time=" + readUpTo, 5);
	}

	@Override
	public final void onTyping(String conversationId, List<TypingData> typing) {
		super.onTyping(conversationId, typing);
	}

	/**
	 * Shows the waiting label for a p2p call that has started but not connected; otherwise shows
	 * the time since callStartTime. With no start time, getFormattedDuration returns null and the
	 * view is cleared. The keypad copy gets the same text, but it stays empty if the main view is
	 * missing.
	 */
	final void setDuration() {
		String text = "";
		if (this.durationView != null) {
			if (p2pStartTime != null && !p2pCallInProgress) {
				this.durationView.setText(
						getString(a_2.cg));
			} else {
				text = InAppCallingActivity.getFormattedDuration(
						callStartTime,
						System.currentTimeMillis());
				this.durationView.setText(text);
			}
		}
		if (this.durationView2 != null) {
			if (p2pStartTime != null && !p2pCallInProgress) {
				this.durationView2.setText(
						getString(a_2.cg));
			} else {
				this.durationView2.setText(text);
			}
		}
	}

	@Override
	public final void onChatFragmentDetach() {
		super.onChatFragmentDetach();
		refreshMessageCount();
	}

	/**
	 * Shows the unread count of the current chat conversation. It needs a conversation id, which
	 * is only set once setupConversation has run.
	 */
	private synchronized void refreshMessageCount() {
		String conversationId = getConversationId();
		if (conversationManager5 == null) {
			conversationManager5 = AppManager.getConversationManager();
		}
		String log = "InAppCallingActivity - refreshMessageCount";
		if (conversationManager5 == null) {
			log += " - conversationManager is null";
			a_2.c(log, 5);
			return;
		}
		log += " - cId:" + conversationId;
		if (TextUtils.isEmpty(conversationId)) {
			log += " - invalid conversationId";
			a_2.c(log, 5);
			return;
		}

		Conversation conversation =
				conversationManager5.getConversation(conversationId, false, false);
		// No count is shown until both the conversation and the counter view exist.
		if (conversation == null || chatCountButton == null) {
			log += " - invalid conversation or chatButton";
			a_2.c(log, 5);
		} else if (isFinishing()) {
			log += " - invalid state";
			a_2.c(log, 5);
		} else {
			int unreadCount = conversation.getNrUnread();
			log += " - unreadCount:";
			a_2.c(log + unreadCount, 5);
			chatCountButton.setCount(conversation.getNrUnread());
		}
	}

	/**
	 * Gets the adapter through BluetoothManager above JELLY_BEAN_MR1 and through getDefaultAdapter
	 * before. With the adapter on, the engine is asked to check Bluetooth and the button shows the
	 * engine's state; otherwise it is unchecked and disabled. The listener is detached around the
	 * change as well, so refreshing never routes audio.
	 */
	private synchronized void refreshBluetoothButton(Context context) {
		if (context == null) {
			a_2.c("InAppCallingActivity - refreshBluetoothButton" +
					" - context is null", 5);
			return;
		}
		BluetoothAdapter btAdapter = null;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
			BluetoothManager btManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			if (btManager != null) {
				btAdapter = btManager.getAdapter();
			}
		} else {
			btAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		if (bluetoothButton == null) {
			a_2.c("InAppCallingActivity - refreshBluetoothButton" +
					" - bluetoothButton is null", 5);
			return;
		}
		if (btAdapter == null) {
			bluetoothButton.setEnabled(false);
			a_2.c("InAppCallingActivity - refreshBluetoothButton" +
					" - btAdapter is null", 5);
			return;
		}
		int adapterState = btAdapter.getState();
		boolean isBluetoothOn = false;
		if (callEngine != null) {
			if (adapterState == BluetoothAdapter.STATE_ON) {
				callEngine.checkBlue();
			}
			isBluetoothOn = callEngine.getCurrentBluetoothState();
		}
		String log = "InAppCallingActivity - refreshBluetoothButton";
		log += " - adapterState:" + adapterState;
		log += " - callEngineState:";
		a_2.c(log + isBluetoothOn, 5);
		if (adapterState == BluetoothAdapter.STATE_ON) {
			bluetoothButton.setOnCheckedChangeListener(null);
			bluetoothButton.setCheckWithoutNotify(isBluetoothOn);
			bluetoothButton.setOnCheckedChangeListener(checkChangeListener);
			bluetoothButton.setEnabled(true);
		} else {
			bluetoothButton.setOnCheckedChangeListener(null);
			bluetoothButton.setCheckWithoutNotify(false);
			bluetoothButton.setOnCheckedChangeListener(checkChangeListener);
			bluetoothButton.setEnabled(false);
		}
	}

	/**
	 * Registers one receiver at most: a second enable is skipped while bluetoothListener is set,
	 * and disable clears it even if the unregister finds nothing registered.
	 * ACTION_PAIRING_REQUEST is added only from KITKAT.
	 */
	private synchronized void enableBluetoothStateListener(Context context, boolean enable) {
		String log = "InAppCallingActivity - enableBluetoothStateListener";
		log += " - register:" + enable;
		if (context == null) {
			a_2.c(log + " - context is null", 5);
			return;
		}
		try {
			if (enable) {
				if (bluetoothListener != null) {
					log += " - listener is not null";
					a_2.c(log, 5);
					return;
				}
				bluetoothListener = new BlueToothStateListener();
				IntentFilter filter = new IntentFilter();
				filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
				filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
				filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
				filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
				filter.addAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
				filter.addAction(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
				filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
				filter.addAction(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				filter.addAction(BluetoothDevice.ACTION_FOUND);
				filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
				filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
				filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
				}
				context.registerReceiver(bluetoothListener, filter);
			} else {
				if (bluetoothListener == null) {
					log += " - listener is null";
					a_2.c(log, 5);
					return;
				}
				try {
					context.unregisterReceiver(bluetoothListener);
				} catch (IllegalArgumentException ex) {
				}
				bluetoothListener = null;
			}
			a_2.c(log, 5);
		} catch (Throwable t) {
			log += "throwable";
			a_2.c(log, 5);
			a_2.a(t);
		}
	}

	/**
	 * Before M the ringer mode is set directly. From M, changes to or from silent need
	 * notification policy access, so without it the change is skipped and the current mode stays.
	 */
	public final void setRingerMode(Context context, int mode) {
		StringBuilder log = new StringBuilder();
		log.append("InAppCallingActivity - setRingerMode");
		if (context == null) {
			log.append(" - invalid context");
			a_2.c(log.toString(), 5);
			return;
		}
		try {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (audioManager == null) {
				log.append(" - audioManager is null");
				a_2.c(log.toString(), 5);
			} else {
				log.append(" - SDK_INT:").append(Build.VERSION.SDK_INT);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					audioManager.setRingerMode(mode);
				} else {
					NotificationManager notificationManager = (NotificationManager)
							context.getSystemService(Context.NOTIFICATION_SERVICE);
					if (notificationManager == null) {
						log.append(" - notificationManager is null");
						a_2.c(log.toString(), 5);
					} else {
						boolean isGranted = notificationManager.isNotificationPolicyAccessGranted();
						log.append(" - isNotificationPolicyAccessGranted:").append(isGranted);
						if (!isGranted) {
							log.append(" - policyAccess Not granted");
							a_2.c(log.toString(), 5);
						} else {
							audioManager.setRingerMode(mode);
						}
					}
				}
			}
		} catch (Throwable t) {
			a_2.c(log.toString(), 5);
			a_2.a(t);
		}
	}

	/**
	 * Holds the activity through a WeakReference, so a queued message does not keep a destroyed
	 * activity in memory; messages are dropped once it is gone or finishing.
	 */
	static class UIHandler extends Handler {
		private final WeakReference<InAppCallingActivity> activityRef;

		public UIHandler(InAppCallingActivity activity) {
			activityRef = new WeakReference<InAppCallingActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			InAppCallingActivity activity = activityRef.get();
			if (activity != null) {
				if ((msg != null) && (!activity.isFinishing())) {
					switch (msg.what) {
						// Message 100 inflates the keypad once, wires the twelve keys, its
						// end-call key and its close view to onClick, and fills the keypad title
						// and duration from the stored hint and current time. ViewStub.inflate
						// throws if called a second time; that is caught, and the pad is then only
						// shown or hidden.
						case 100:
							// inflate the DTMF keypad and wire up its keys
							if (activity.dtmfStub != null) {
								try {
									activity.dtmfPad = activity.dtmfStub.inflate();
								} catch (Throwable t) {
									a_2.a(t);
								}
								View oneKey = activity.findViewById(as.lR);
								if (oneKey != null) {
									oneKey.setOnClickListener(activity);
								}
								View twoKey = activity.findViewById(as.lS);
								if (twoKey != null) {
									twoKey.setOnClickListener(activity);
								}
								View threeKey = activity.findViewById(as.lT);
								if (threeKey != null) {
									threeKey.setOnClickListener(activity);
								}
								View fourKey = activity.findViewById(as.lU);
								if (fourKey != null) {
									fourKey.setOnClickListener(activity);
								}
								View fiveKey = activity.findViewById(as.lV);
								if (fiveKey != null) {
									fiveKey.setOnClickListener(activity);
								}
								View sixKey = activity.findViewById(as.lW);
								if (sixKey != null) {
									sixKey.setOnClickListener(activity);
								}
								View sevenKey = activity.findViewById(as.lX);
								if (sevenKey != null) {
									sevenKey.setOnClickListener(activity);
								}
								View eightKey = activity.findViewById(as.lY);
								if (eightKey != null) {
									eightKey.setOnClickListener(activity);
								}
								View nineKey = activity.findViewById(as.lZ);
								if (nineKey != null) {
									nineKey.setOnClickListener(activity);
								}
								View star = activity.findViewById(as.md);
								if (star != null) {
									star.setOnClickListener(activity);
								}
								View zeroKey = activity.findViewById(as.lQ);
								if (zeroKey != null) {
									zeroKey.setOnClickListener(activity);
								}
								View pound = activity.findViewById(as.mb);
								if (pound != null) {
									pound.setOnClickListener(activity);
								}
								View endCall = activity.findViewById(as.ma);
								if (endCall != null) {
									endCall.setOnClickListener(activity);
								}
								activity.keypadCloseView = activity.findViewById(as.mc);
								if (activity.keypadCloseView != null) {
									activity.keypadCloseView.setOnClickListener(activity);
								}
								activity.titleView3 = (TextView) activity.findViewById(as.aq);
								activity.durationView2 = (TextView) activity.findViewById(as.ao);
								activity.setNameHint(activity.hintText);
								activity.setDuration();
							}
							// After inflation the pad's visibility follows the toggle's current
							// checked state.
							if (activity.keypadToggle != null) {
								activity.showDtmfPad(activity.keypadToggle.isChecked());
							}
							break;
					}
				}
			}
		}
	}
}
