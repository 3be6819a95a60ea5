/*
 * Reacts to events from the messaging SDK and the P2P call engine: incoming call control messages,
 * stored conversations, login state changes and engine status callbacks. A call offer arrives as a
 * chat message whose attachment url holds URI-encoded JSON (turnIP, turnPort, outerIP, outerPort,
 * callid, ani). Depending on call state and the message's age, the offer is rung on the engine and
 * shown in IncomingCallActivity, refused, or recorded as a missed call. Stored conversations
 * produce analytics event records, a badge or feed refresh, and a single replaceable message
 * notification. The "InboundCallId" preference ties a rung call to its later cancel message, and
 * the loggedIn flag must be set by onLoggedIn before any message notification is shown.
 */
package net.synovo.um.android.ui.listener;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import bo.app.ao;

import com.obnezo.app.util.CircleTransform;
import com.obnezo.sdk.app.AppEventListener;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.ConversationManager;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.ChatMessage.MessageType;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageAttachment;
import com.obnezo.sdk.data.MessageAttachment.AttachmentType;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.storage.StorageFactory;
import com.obnezo.sdk.storage.StorageHandler;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.synovo.um.android.api.com.LogEntries;
import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.CallDetailRecords;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.CallDetailRecord;
import net.synovo.um.android.api.com.data.DNFormatter;
import net.synovo.um.android.api.com.data.events.EventRecord;
import net.synovo.um.android.api.com.data.events.MsgEventRecords;
import net.synovo.um.android.api.com.data.events.VoiceEventRecords;
import net.synovo.um.android.api.com.util.CarrierInfo;
import net.synovo.um.android.api.com.util.PhoneCountry;
import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.helper.AnalyticsHelper;
import net.synovo.um.android.helper.ApiCallIdHelper;
import net.synovo.um.android.helper.BadgeHelper;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.ui.activity.BaseActivity;
import net.synovo.um.android.ui.activity.DeepLinkActivity;
import net.synovo.um.android.ui.activity.InAppCallingActivity;
import net.synovo.um.android.ui.activity.IncomingCallActivity;
import net.synovo.um.android.util.FeatureUtils;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.NetworkUtil;
import net.synovo.um.android.util.PrefsUtils;
import net.synovo.um.engine.Engine;
import net.synovo.um.engine.Engine_interface;

import org.json.JSONObject;

import prirovan.Colors;
import prirovan.download.DownloadHelper;

/**
 * Being Serializable lets the listener itself travel as an Intent extra to the incoming-call
 * screen, and Engine_interface lets it register with Engine through Engine.addListener to receive
 * callTerminated, callProgressEvent and p2pInfo.
 */
public final class AppEventListenerImpl extends AppEventListener implements Serializable, Engine_interface {

	public static final String TAG = AppEventListenerImpl.class.getSimpleName();

	/**
	 * One fixed id for every message notification, so each new post replaces the previous one
	 * instead of stacking; it doubles as the request code of the message PendingIntent.
	 */
	public static final int NEW_MESSAGE_NOTIFICATION_ID = 61460;
	/**
	 * Selector for clearNotification; any value other than TYPE_MESSAGE or TYPE_CALL, TYPE_ALL
	 * included, falls to the default branch and cancels both notifications.
	 */
	private static final int TYPE_MESSAGE = 1;
	private static final int TYPE_CALL = 2;

	/**
	 * Distinct from NEW_MESSAGE_NOTIFICATION_ID so a missed-call notification and a message
	 * notification can be shown together; also the request code of the call PendingIntent, so the
	 * two intents never overwrite each other.
	 */
	public static final int NEW_CALL_NOTIFICATION_ID = 61462;
	private static final int TYPE_ALL = 3;

	private static final long SOUND_DELAY = 1*60*1000; // 1 minute

	private static final long[] VIBRATE_PATTERN = new long[]{1000};

	private static MediaPlayer mp = null;
	private static Vibrator vib = null;

	private long lastSoundTime;

	private static final String NEW_MESSAGE_GROUP_KEY = "group_key_messages";
	private static final String NEW_CALL_GROUP_KEY = "group_key_calls";

	private long lastModifiedOn;
	/**
	 * Instance flag that starts false and is not persisted; until onLoggedIn runs on this
	 * instance, onConversationStored clears notifications instead of posting them.
	 */
	private boolean loggedIn;

	/**
	 * Set after the first feed refresh in kickPoll; from then on kickPoll only refreshes. Because
	 * it is an instance field, it starts false again for each new listener.
	 */
	private boolean appboyRegister = false;
	private static synchronized MediaPlayer getMediaPlayer(Context context) {
		if (mp == null) {
			mp = new MediaPlayer();
		}
		return mp;
	}

	private static Vibrator getVibrator(Context context) {
		if (vib == null) {
			vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
		return vib;
	}


	/**
	 * Marks the session active and removes any message or call notification posted before the
	 * state change.
	 */
	@Override
	public final void onLoggedIn() {
		loggedIn = true;
		clearNotification(TYPE_ALL);
	}

	/**
	 * With the flag false, every later stored conversation only clears notifications, so nothing
	 * new is posted until onLoggedIn runs again.
	 */
	@Override
	public final void onLoggedOut() {
		loggedIn = false;
		clearNotification(TYPE_ALL);
	}

	/**
	 * Maps a TYPE_ constant to the notification ids to cancel. Any Throwable is caught, for
	 * example when getContext() yields null, so a failure here never propagates into the SDK
	 * callback that called it.
	 */
	private void clearNotification(int type) {
		bo.app.a_2.c("AppEventListenerImpl - clearNotification", 5);
		try {
			NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
			switch (type) {
				case TYPE_MESSAGE: {
					notificationManager.cancel(NEW_MESSAGE_NOTIFICATION_ID);
					break;
				}
				case TYPE_CALL: {
					notificationManager.cancel(NEW_CALL_NOTIFICATION_ID);
					break;
				}
				default: {
					notificationManager.cancel(NEW_MESSAGE_NOTIFICATION_ID);
					notificationManager.cancel(NEW_CALL_NOTIFICATION_ID);
					break;
				}
			}
		} catch (Throwable t) {
			bo.app.a_2.c("AppEventListenerImpl - clearNotification - throwable", 5);
			bo.app.a_2.a(t);
		}
	}

	/**
	 * Clears both message and call notifications whenever any conversation is registered as
	 * visible; the conversation id is not used to pick which one to cancel.
	 */
	@Override
	public final void onRegisterVisibleConversation(String conversationId) {
		bo.app.a_2.c("AppEventListenerImpl - onRegisterVisibleConversation - conversationId:" + conversationId, 5);
		clearNotification(TYPE_ALL);
	}

	/**
	 * Entry point for call signalling. Messages from this user, or with no signed-in user, and
	 * non-CALL attachments are ignored. A "cancel" action stops a ringing call; any other action
	 * is an offer that is rung, refused or recorded according to current call state and the
	 * message's age.
	 */
	@Override
	public final void onControlMessageReceived(ChatMessage cm) {
		bo.app.a_2.c("AppEventListenerImpl - onControlMessageReceived", 5);

		String userId = StorageFactory.getInstance(getContext()).getUserId();
		// The user id comes from storage; a null id means no signed-in user, and a message whose
		// senderId equals it was sent by this user, so neither needs handling.
		if ((userId == null) || (cm == null) || (userId.equals(cm.senderId))) {
			bo.app.a_2.c("AppEventListenerImpl - onControlMessageReceived - NO need to act on this one", 5);
			return;
		}
		bo.app.a_2.c("AppEventListenerImpl - onControlMessageReceived - status=" + cm.getChatMessageStatusValue(), 5);

		MessageAttachment ma = cm.attachment;
		// Only attachments of type CALL carry call signalling; all other control messages end
		// here.
		if ((ma == null) || (ma.type != MessageAttachment.AttachmentType.CALL)) {
			bo.app.a_2.c("AppEventListenerImpl - onControlMessageReceived - NOT CALL type", 5);
			return;
		}

		String action = null;
		if (cm.attachment.contentType != null) {
			action = cm.attachment.contentType.getStringValue("action");
		}
		bo.app.a_2.c("AppEventListenerImpl - onControlMessageReceived - Type is CALL - action:" + action, 5);
		// A cancel only counts when cancelCall finds the stored InboundCallId equal to the
		// message's callid; only then is the CDR updated with status "CS2". A mismatched cancel
		// changes nothing.
		if (!TextUtils.isEmpty(action) && action.equals("cancel")) {
			bo.app.a_2.c("AppEventListenerImpl - onControlMessageReceived - Call Cancel", 5);
			if (cancelCall(android.net.Uri.decode(cm.attachment.url))) {
				updateP2PCdr(getContext(), userId, cm, 0, "CS2", false);
			}
		} else {
			bo.app.a_2.c("AppEventListenerImpl - onControlMessageReceived  - cm:" + cm.toString(), 5);
			bo.app.a_2.c("AppEventListenerImpl - onControlMessageReceived createdOn:" + cm.createdOn + " currentTime:" + System.currentTimeMillis(), 5);

			bo.app.a_2.a(getContext(), "Call/Inbound Call", null, 1);

			// Inbound-call attributes are counted for every non-cancel offer, before it is known
			// whether the call will actually ring.
			if (FeatureUtils.isAppboyEnabled(getContext())) {
				com.braze.Braze.getInstance(getContext()).getCurrentUser().incrementCustomUserAttribute("inbound_calls", 1);
				com.braze.Braze.getInstance(getContext()).getCurrentUser().setCustomUserAttributeToNow("inbound_calls_date");
			}

			boolean p2pCallInProgress = false;
			boolean voipCallInProgress = false;
			// Flags written elsewhere into the same preferences file; a missing key reads as
			// false, meaning no call in progress.
			SharedPreferences prefs = getContext().getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE);
			if (prefs != null) {
				p2pCallInProgress = prefs.getBoolean("P2PCallInProgress", false);
				voipCallInProgress = prefs.getBoolean("VoipCallInProgress", false);
			}
			bo.app.a_2.c("AppEventListenerImpl - onControlMessageReceived - p2pCallInProgress=" + p2pCallInProgress, 5);

			boolean regularCallInProgress = false;
			// A cellular call counts as in progress when the phone is OFFHOOK or RINGING. Any
			// exception, such as a missing telephony service, is treated as no call so the offer
			// can still ring.
			try {
				TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
				int callState = tm.getCallState();
				if ((callState == TelephonyManager.CALL_STATE_OFFHOOK) || (callState == TelephonyManager.CALL_STATE_RINGING)) {
					regularCallInProgress = true;
				}
			} catch (Exception e) {
				regularCallInProgress = false;
			}
			bo.app.a_2.c("AppEventListenerImpl - onControlMessageReceived - regularCallInProgress=" + regularCallInProgress, 5);

			long currentTime = System.currentTimeMillis();
			boolean timeLapsed = false;
			// An offer older than 100000 ms (100 s) is lapsed. Example: createdOn = now - 120000
			// gives 120000 > 100000, so timeLapsed is true. A createdOn later than the local clock
			// fails the first test and is never lapsed.
			long maxDelayMS = 100000;
			if ((currentTime > cm.createdOn) && ((currentTime - cm.createdOn) > maxDelayMS)) {
				timeLapsed = true;
			}
			bo.app.a_2.c("AppEventListenerImpl - onControlMessageReceived - timeLapsed=" + timeLapsed, 5);

			// log how long call took to leg2
			logP2PVTime(getContext(), cm, userId, (currentTime - cm.createdOn) / 1000);

			// Any one of the four conditions keeps the incoming-call screen from opening.
			if (p2pCallInProgress || voipCallInProgress || timeLapsed || regularCallInProgress) {
				bo.app.a_2.c("AppEventListenerImpl - onControlMessageReceived - Passed timeout or call in progress - so dont display dialog to user", 5);

				// Offers more than 3600000 ms (one hour) old are dropped entirely: no refusal, no
				// CDR and no notification.
				long hourMS = 3600 * 1000;
				if (((currentTime - cm.createdOn) > hourMS)) {
					bo.app.a_2.c("AppEventListenerImpl - onControlMessageReceived - ignoring very late arriving notifications - indicates system outage", 5);
				} else {
					// Only a busy P2P or cellular line sends a refusal; an offer that lapsed or
					// arrived during a VoIP call is not refused, but it is still recorded below.
					if (p2pCallInProgress || regularCallInProgress) {
						bo.app.a_2.c("AppEventListenerImpl - onControlMessageReceived - refuse/cancel since have call in progress", 5);
						refuseCall(android.net.Uri.decode(cm.attachment.url));
					}
					// Returns true when a CDR with this callid already existed and was updated to
					// "CS7". Otherwise dropP2PCdr writes a new record and the result is false.
					Boolean cdrFound = updateP2PCdr(getContext(), userId, cm, 0, "CS7", true);
					boolean upgraded = false;
					if (prefs != null) {
						upgraded = prefs.getBoolean("v3UpgradeComplete", false);
					}
					// A missed-call notification needs the v3UpgradeComplete preference and a
					// newly created CDR. A repeated offer with the same callid finds the record
					// written the first time, so no second notification is posted.
					if (upgraded && !cdrFound.booleanValue()) {
						setControlNotification(getContext(), userId, cm);
					}
				}
			} else {
				if (prefs != null) {
					// The callid is stored before ringing so a later cancel message carrying the
					// same callid can be matched in cancelCall(String).
					PrefsUtils.apply(prefs.edit().putString("InboundCallId", getP2PCallId(cm)));
				}

				// Engine call ids above zero mean the call is ringing; -1 comes back for an empty
				// url, an "ani" of "cancel", a JSON error or no engine.
				int p2pCallId = ringCall(android.net.Uri.decode(cm.attachment.url));
				bo.app.a_2.c("AppEventListenerImpl - onControlMessageReceived - p2pCallId=" + p2pCallId, 5);

				if (p2pCallId > 0) {
					// create a cdr record and log it
					dropP2PCdr(getContext(), userId, cm, 0, false);

					// The incoming-call screen gets the engine call id so it can later act on this
					// same call.
					startCallIntentActivity(userId, cm, p2pCallId);
				} else {
					// Ringing failed, so the offer is refused on the signalling data and recorded
					// exactly as in the busy branch above.
					refuseCall(android.net.Uri.decode(cm.attachment.url));
					Boolean cdrFound = updateP2PCdr(getContext(), userId, cm, 0, "CS7", true);

					boolean upgraded = false;
					if (prefs != null) {
						upgraded = prefs.getBoolean("v3UpgradeComplete", false);
					}

					if (upgraded && !cdrFound.booleanValue()) {
						setControlNotification(getContext(), userId, cm);
					}
				}
			}
		}
	}

	/**
	 * Posts a missed-call notification for the message's conversation, counting one conversation.
	 * A null message or a missing ConversationManager stops quietly, and any exception is caught
	 * so callers never see it.
	 */
	public final void setControlNotification(Context context, String userId, ChatMessage cm) {
		StringBuilder msg = new StringBuilder();
		msg.append("AppEventListenerImpl - setControlNotification");
		try {
			if (cm == null) {
				msg.append(" - cm is null");
				bo.app.a_2.c(msg.toString(), 5);
				return;
			}

			ConversationManager cmgr = AppManager.getConversationManager();
			if (cmgr != null) {
				bo.app.a_2.c(msg.toString(), 5);
				Conversation blah = cmgr.getConversation(cm.conversationId, true, false);
				// nConversations is fixed at 1, so the summary text is always formatted with the
				// count 1.
				showCallNotification(context, userId, blah, cm, 1);
			} else {
				msg.append(" - conversationManager is null");
				bo.app.a_2.c(msg.toString(), 5);
				return;
			}
		} catch (Exception e) {
			msg.append(" - exception");
			bo.app.a_2.c(msg.toString(), 5);
			bo.app.a_2.a(e);
		}
	}

	/**
	 * The superclass runs first. A system message in the configured conversation is deleted and
	 * not notified; in every other case the badge and feed are refreshed and a notification is
	 * considered, but only while logged in.
	 */
	@Override
	public final void onConversationStored(Conversation conversation) {
		super.onConversationStored(conversation);
		bo.app.a_2.c("AppEventListenerImpl - onConversationStored - conversation:" + conversation, 5);

		// if system message and boss HERO - delete it
		if (isBossHeroSystemMessage(conversation)) {
			bo.app.a_2.c("AppEventListenerImpl - onConversationStored - isBossHeroSystemMessage - delete", 5);
			ConversationManager convMgr = AppManager.getConversationManager();
			if (convMgr != null) {
				convMgr.deleteMessage(conversation.lastMessage.id);
				return;
			}
		}

		// kickPoll runs before setNotification, so badge and feed updates happen even when the
		// notification is later suppressed.
		if (loggedIn) {
			kickPoll();
			setNotification(conversation);
		} else {
			clearNotification(TYPE_ALL);
		}
	}

	/**
	 * Calls init on the AppManager with the application context before every read, then returns
	 * the total unread count, or 0 when no ConversationManager exists.
	 */
	private int getUnreadMsgCount() {
		bo.app.a_2.c("AppEventListenerImpl - getUnreadMsgCount", 5);
		// conversations
		AppManager appM = AppManager.getInstance();
		if (appM != null) {
			if (getContext().getApplicationContext() != null) {
				appM.init(getContext().getApplicationContext());
			}
		}

		int conversationUnreadMessage = 0;
		ConversationManager conversationManager = AppManager.getConversationManager();
		if (conversationManager != null) {
			conversationUnreadMessage = conversationManager.getTotalUnreadMessageCount();
		}
		bo.app.a_2.c("AppEventListenerImpl - getUnreadMsgCount - conversationUnreadMessage=" + conversationUnreadMessage, 5);
		return conversationUnreadMessage;
	}

	/**
	 * Does nothing unless the feature flag is on. The first call with a Braze instance requests a
	 * feed refresh and sets appboyRegister. The badge branch runs only when Braze.getInstance
	 * returned null on that first call. Example: 3 unread messages plus 2 unread recents gives a
	 * badge of 5, and a total of 0 clears the badge.
	 */
	private void kickPoll() {
		bo.app.a_2.c("AppEventListenerImpl -kickPoll", 5);
		if (FeatureUtils.isAppboyEnabled(getContext().getApplicationContext())) {
			bo.app.a_2.c("AppEventListenerImpl - kickPoll - appboyRegister=" + appboyRegister, 5);
			if (!appboyRegister) {
				com.braze.Braze appboy = com.braze.Braze.getInstance(getContext().getApplicationContext());
				if (appboy != null) {
					appboy.requestFeedRefresh();

					appboyRegister = true;
				} else {
					int unreadCount = getUnreadMsgCount();
					bo.app.a_2.c("AppEventListenerImpl - kickPoll - msgs only unreadCount=" + unreadCount, 5);
					int unreadRecents = ApiCallIdHelper.getUnreadRecentsCount(getContext().getApplicationContext());
					bo.app.a_2.c("AppEventListenerImpl - kickPoll - unreadRecents=" + unreadRecents, 5);
					unreadCount += unreadRecents;
					bo.app.a_2.c("AppEventListenerImpl - kickPoll - total unreadCount=" + unreadCount, 5);
					if (unreadCount > 0)
						BadgeHelper.setBadgeCount(getContext().getApplicationContext(), unreadCount);
					else
						BadgeHelper.clearBadge(getContext().getApplicationContext());
				}
			} else {
				com.braze.Braze appboy = com.braze.Braze.getInstance(getContext().getApplicationContext());
				if (appboy != null) {
					appboy.requestFeedRefresh();
				}
			}
		}
	}

	/**
	 * True only when the application context is an IdtApplication that reports a call in progress.
	 * A null context or any other Application type returns false.
	 */
	private boolean isCallInProgress(Context context) {
		Context ctx = context != null ? context.getApplicationContext() : null;
		Application application = ctx != null ? (Application) ctx : null;
		boolean isIdtApp = application != null && application instanceof IdtApplication;
		IdtApplication idtApplication = null;
		if (!isIdtApp) {
			IdtApplication.getInstance();
		} else {
			idtApplication = (IdtApplication) application;
		}
		return isIdtApp && idtApplication != null && idtApplication.isCallInProgress();
	}

	/**
	 * Decides whether a stored conversation should produce an event record and a message
	 * notification. With no signed-in user it clears both notifications; a null conversation or
	 * last message ends without changes.
	 */
	private void setNotification(Conversation conversation) {
		bo.app.a_2.c("AppEventListenerImpl - setNotification", 5);

		StorageHandler sh = StorageFactory.getInstance(getContext());
		String userId = sh != null ? sh.getUserId() : null;
		if (userId == null) {
			clearNotification(TYPE_ALL);
			return;
		}

		if ((conversation == null) || (conversation.lastMessage == null)) {
			bo.app.a_2.c("AppEventListenerImpl - setNotification - USER ID null OR CONV null OR lastMessage null, bail out", 5);
			return;
		}

		// getLastMessageTime and storeLastMessageTime hold the newest message time already
		// handled, so each message passes this gate at most once.
		long lastTime = getLastMessageTime();
		long lastMessageCreatedOn = -1;
		if (conversation.lastMessage != null) {
			lastMessageCreatedOn = conversation.lastMessage.createdOn;
		}

		bo.app.a_2.c("AppEventListenerImpl - setNotification" + " - lastTime=" + lastTime + " conv lastMessage createdOn=" + lastMessageCreatedOn, 5);
		// The stored time is advanced before the filters, so a message that is suppressed here is
		// never notified later. Example: lastTime 1000 and createdOn 1500 store 1500 and continue;
		// storing the same conversation again gives 1500 > 1500, which is false, so it is skipped.
		if (lastMessageCreatedOn > lastTime) {
			storeLastMessageTime(lastMessageCreatedOn);

			// Event records cover text and attachment messages from either side, including this
			// user's own sent messages; notifications only cover messages from others.
			if (isValidEventMessage(conversation.lastMessage)) {
				sendEvent(userId, conversation.lastMessage);
			}

			if (isValidNotificationMessage(conversation.lastMessage, userId)) {
				bo.app.a_2.c("AppEventListenerImpl - setNotification" + " - isForegroundRegistered()=" + isForegroundRegistered() + " conv.isMuted=" + conversation.isMuted() + " isVisibleConversation=" + isVisibleConversation(conversation.id), 5);
				// Suppressed while the app's foreground is registered, for muted conversations,
				// for the visible conversation, and during any call.
				if (!isForegroundRegistered() && !conversation.isMuted() && !isVisibleConversation(conversation.id)) {
					if (!isCallInProgress(getContext())) {
						showNotification(sh, userId, conversation);
					}
				}
			}
		}
	}

	/**
	 * Needs a non-null userId, which setNotification guarantees. Only TEXT or ATTACHMENT messages
	 * from someone else qualify.
	 */
	private boolean isValidNotificationMessage(ChatMessage msg, String userId) {
		boolean result = msg != null && (!userId.equals(msg.senderId)) && ((msg.type == MessageType.TEXT) || (msg.type == MessageType.ATTACHMENT));
		bo.app.a_2.c("AppEventListenerImpl - isValidNotificationMessage=" + result, 5);
		return result;
	}

	/**
	 * A SYSTEM message counts only when someone other than this user sent it.
	 */
	private boolean isSystemMessage(ChatMessage msg, String userId) {
		boolean result = (msg != null && (!userId.equals(msg.senderId)) && (msg.type == MessageType.SYSTEM));
		bo.app.a_2.c("AppEventListenerImpl - isSystemMessage=" + result, 5);
		return result;
	}

	/**
	 * Compares the conversation id, case-insensitively, with the "BRHeroConvId" preference; a
	 * missing or empty preference always yields false.
	 */
	private boolean isBossHeroMessage(Conversation conversation) {
		if (conversation != null) {
			SharedPreferences prefs = getContext().getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE);
			if (prefs != null) {
				String bossHeroConvId = prefs.getString("BRHeroConvId", "");
				bo.app.a_2.c("AppEventListenerImpl - isBossHeroMessage - conv id=" + conversation.id + " BR hero conv id=" + bossHeroConvId, 5);
				if (!TextUtils.isEmpty(bossHeroConvId)) {
					if (conversation.id.equalsIgnoreCase(bossHeroConvId)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Requires a signed-in user, a last message that is a system message from someone else, and
	 * the configured conversation id; this combination decides deletion in onConversationStored.
	 */
	private boolean isBossHeroSystemMessage(Conversation conversation) {
		String userId = null;
		StorageHandler sh = StorageFactory.getInstance(getContext());
		if (sh != null) {
			userId = sh.getUserId();
		}
		boolean result = (userId != null && conversation != null && (conversation.lastMessage != null) && isSystemMessage(conversation.lastMessage, userId)) && isBossHeroMessage(conversation);
		if (result) {
			bo.app.a_2.c("AppEventListenerImpl - isBossHeroSystemMessage=true", 5);
		}
		return result;
	}

	/**
	 * Same type filter as isValidNotificationMessage but without the sender check, so this user's
	 * outgoing messages also produce events.
	 */
	private boolean isValidEventMessage(ChatMessage msg) {
		boolean result = msg != null && ((msg.type == MessageType.TEXT) || (msg.type == MessageType.ATTACHMENT));
		bo.app.a_2.c("AppEventListenerImpl - isValidEventMessage=" + result, 5);
		return result;
	}

	/**
	 * Builds the incoming-call Intent and starts IncomingCallActivity from the application
	 * context, which needs FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK replaces any existing task for the
	 * activity. Any exception, including one from creating the Handler, is caught.
	 */
	private void startCallIntentActivity(String userId, ChatMessage cm, int p2pCallId) {
		bo.app.a_2.c("AppEventListenerImpl - startCallIntentActivity", 5);
		try {
			Context context = getContext();
			if (cm != null) {
				bo.app.a_2.c("AppEventListenerImpl - startCallIntentActivity - conversation detail: Msg = " + cm, 5);
			}
			if (context != null) {
				Intent intent = new Intent(context, IncomingCallActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.setAction(Intent.ACTION_VIEW);
				intent.putExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY", 40);
				intent.putExtra("net.synovo.um.android.ui.activity.NAVIGATION_LINK", "//inboundcall");
				intent.putExtra("EXTRA_REQUEST_CODE", 202);
				// This extra carries the message id, cm.id, under the conversation key.
				intent.putExtra("extra_conversationId", cm.id);
				intent.putExtra("extra_senderUserId", cm.senderId);
				intent.putExtra("extra_UserId", userId);
				intent.putExtra("extra_attachmentUrl", android.net.Uri.decode(cm.attachment.url));
				intent.putExtra("extra_p2pEngineCallId", p2pCallId);
				// The listener is passed as a Serializable extra, which the class declaration
				// permits.
				intent.putExtra("extra_appEventListener", this);


				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// launch after a one second delay on API 23 and above
					Handler handler = new Handler();
					// On API 23 and above the launch is posted with a 1000 ms delay through a
					// Handler bound to the calling thread's Looper; new Handler() throws on a
					// thread without one.
					handler.postDelayed(new LaunchCallActivityRunnable(this, intent), TimeUnit.SECONDS.toMillis(1));
				} else {
					bo.app.a_2.c("AppEventListenerImpl - startCallIntentActivity - launch activity", 5);
					// P2P call
					getContext().getApplicationContext().startActivity(intent);
				}
			}
		} catch (Exception e) {
			bo.app.a_2.a(e);
		}
	}

	/**
	 * Parses the call JSON and asks the engine to ring. turnIP is optional and becomes null when
	 * absent, while turnPort, outerIP, outerPort and callid are required; a missing one throws
	 * JSONException, which is caught, and -1 is returned.
	 */
	private int ringCall(String callUrl) {
		bo.app.a_2.c("AppEventListenerImpl - ringCall - callUrl=" + callUrl, 5);
		if (TextUtils.isEmpty(callUrl)) {
			return -1;
		}

		int engineCallId = -1;

		try {
			JSONObject urlJSON = new JSONObject(callUrl);
			boolean canceling = false;
			if (urlJSON.has("ani")) {
				String ani = urlJSON.getString("ani");
				// An "ani" value of "cancel" marks the payload as a cancellation, so no ringing is
				// attempted.
				if (!TextUtils.isEmpty(ani) && ani.equals("cancel")) {
					canceling = true;
				}
			}
			if (canceling) {
				bo.app.a_2.c("AppEventListenerImpl - ringCall - cancel", 5);
				return engineCallId;
			}

			String turn_ip = null;
			if (urlJSON.has("turnIP")) {
				turn_ip = urlJSON.getString("turnIP");
			}
			int turn_port = urlJSON.getInt("turnPort");
			String outer_ip = urlJSON.getString("outerIP");
			int outer_port = urlJSON.getInt("outerPort");
			String callid = urlJSON.getString("callid");

			bo.app.a_2.c("AppEventListenerImpl - ringCall", 5);
			Engine engine = Engine.getInstance();
			if (engine != null) {
				// The listener registers before ringing so the engine's p2pInfo and callTerminated
				// callbacks for this call reach it.
				Engine.addListener(this);
				// The local number is sent without its "+" (e.g. "+123" becomes "123"), and the
				// client string joins name and version with "_".
				engineCallId = engine.ringP2PCall(10000, turn_ip, turn_port, outer_ip, outer_port, callid, AuthKeys.getInstance(getContext().getApplicationContext()).phoneNumber.replace("+", ""), KeyboardHelper.getClientName(getContext().getApplicationContext()) + "_" + KeyboardHelper.getClientVersion(getContext().getApplicationContext()));
			}
		} catch (Exception e) {
			bo.app.a_2.a(e);
		}
		return engineCallId;
	}

	/**
	 * Refuses an offer from its signalling JSON. Unlike ringCall, turnIP is required here, and an
	 * empty url sends nothing.
	 */
	private void refuseCall(String callUrl) {
		bo.app.a_2.c("AppEventListenerImpl - refuseCall - callUrl=" + callUrl, 5);
		if (TextUtils.isEmpty(callUrl)) {
			return;
		}

		try {
			JSONObject urlJSON = new JSONObject(callUrl);
			String turn_ip = urlJSON.getString("turnIP");
			int turn_port = urlJSON.getInt("turnPort");
			String outer_ip = urlJSON.getString("outerIP");
			int outer_port = urlJSON.getInt("outerPort");
			String callid = urlJSON.getString("callid");

			Engine engine = Engine.getInstance();
			if (engine != null) {
				Engine.addListener(this);
				engine.refuseP2PCall(turn_ip, turn_port, outer_ip, outer_port, callid, AuthKeys.getInstance(getContext().getApplicationContext()).phoneNumber.replace("+", ""), KeyboardHelper.getClientName(getContext().getApplicationContext()) + "_" + KeyboardHelper.getClientVersion(getContext().getApplicationContext()));
			}
		} catch (Exception e) {
			bo.app.a_2.a(e);
		}
	}

	/**
	 * Refuses by engine call id; ids of zero or below are ignored because they never came from a
	 * successful ringP2PCall.
	 */
	private void refuseCall(BaseActivity baseActivity, int p2pCallId) {
		bo.app.a_2.c("AppEventListenerImpl - refuseCall - p2pCallId=" + p2pCallId, 5);
		if (p2pCallId <= 0) {
			return;
		}

		try {
			Engine engine = Engine.getInstance();
			if (engine != null) {
				Engine.addListener(this);
			}
			engine.refuseP2PCall(p2pCallId);
		} catch (Exception e) {
			bo.app.a_2.a(e);
		}
	}

	/**
	 * Cancels the ringing call only when the payload's callid equals the stored InboundCallId. It
	 * then removes the stored id and returns true; a mismatch returns false and leaves the call
	 * alone. Synchronized with cancelCall() on this instance so the two never interleave.
	 */
	private synchronized boolean cancelCall(String callUrl) {
		bo.app.a_2.c("AppEventListenerImpl - cancelCall from callUrl", 5);
		boolean result = false;
		try {
			Engine engine = Engine.getInstance();
			if (engine == null) {
				return result;
			}

			if (!TextUtils.isEmpty(callUrl)) {
				String callid;
				try {
					JSONObject urlJSON = new JSONObject(callUrl);
					callid = urlJSON.getString("callid");
				} catch (Exception e) {
					callid = "";
				}

				SharedPreferences prefs = getContext().getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE);
				if (prefs != null) {
					String currentCallId = prefs.getString("InboundCallId", "");
					bo.app.a_2.c("AppEventListenerImpl - cancelCall - callid=" + callid + " currentCallId=" + currentCallId, 5);

					// if push callid doesn't match, then don't cancel call
					if ((currentCallId.equals(callid) == false)) {
						bo.app.a_2.c("AppEventListenerImpl - cancelCall - callid mismatch - dont cancel", 5);
						return result;
					}
					result = true;
					PrefsUtils.apply(prefs.edit().remove("InboundCallId"));
					result = true;
				}
				// The engine is told to cancel only after a matching id, or when the preferences
				// object is unavailable.
				engine.cancelP2PCall();
			}
		} catch (Throwable e) {
			bo.app.a_2.a(e);
		}
		return result;
	}

	/**
	 * Used by p2pInfo when the engine itself reports a cancel: it clears the stored InboundCallId
	 * and cancels without comparing call ids.
	 */
	private synchronized void cancelCall() {
		bo.app.a_2.c("AppEventListenerImpl - cancelCall from p2pInfo", 5);
		try {
			Engine engine = Engine.getInstance();
			if (engine != null) {
				SharedPreferences prefs = getContext().getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE);
				if (prefs != null) {
                    PrefsUtils.apply(prefs.edit().remove("InboundCallId"));
				}
				engine.cancelP2PCall();
			}
		} catch (Exception e) {
			bo.app.a_2.a(e);
		}
	}

	private boolean isCancelCall(MessageAttachment ma) {
		if (ma == null) {
			return false;
		}

		if (ma.isType(MessageAttachment.AttachmentType.CALL)) {
			String action = null;
			if (ma.contentType != null) {
				action = ma.contentType.getStringValue("action");
			}
			if (!TextUtils.isEmpty(action) && action.equals("cancel")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds the text of a missed-call notification and hands it to the background task. A null
	 * conversation leaves the title null and picks the fallback ticker; context must be non-null
	 * because the strings are read from it.
	 */
	private void showCallNotification(Context context, String userId, Conversation conversation, ChatMessage cm, int nConversations) {
		bo.app.a_2.c("AppEventListenerImpl - showCallNotification", 5);

		if ((conversation == null) || (cm == null)) {
			bo.app.a_2.c("AppEventListenerImpl - showCallNotification  - conversation/message is null", 5);
		}

		String senderId = cm != null ? cm.senderId : null;
		bo.app.a_2.c("AppEventListenerImpl - showCallNotification - senderId=" + senderId, 5);
		String sender = conversation != null ? conversation.getContactDisplayName(senderId) : null;
		bo.app.a_2.c("AppEventListenerImpl - showCallNotification - sender=" + sender, 5);

		String contentTitle = null;
		String tickerText = null;
		String contentText = null;
		String summary = null;

		String missedCall = context.getString(bo.app.a_2.bW);
		// With a known sender name, the ticker formats that name into a resource string; otherwise
		// a fixed resource string is used.
		if (!TextUtils.isEmpty(sender)) {
			tickerText = String.format(missedCall, sender);
		} else {
			tickerText = context.getString(bo.app.a_2.fs);
		}
		// The summary formats nConversations into a resource string, e.g. 1 from
		// setControlNotification.
		summary = String.format(context.getString(bo.app.a_2.bV), nConversations);

		contentTitle = sender;
		contentText = context.getString(bo.app.a_2.fs);
		context.getString(bo.app.a_2.fs);

		String avatarUrl = null;
		if (conversation != null) {
			avatarUrl = conversation.getAvatarUrl();
		}

		PendingIntent pIntent = this.createNewCallMessagePendingIntent(context, conversation != null ? conversation.id : null, senderId);
		initCreateCallNotification(context, contentTitle, tickerText, contentText, summary, pIntent, avatarUrl);

	}

	/**
	 * Holds at most one pending call-notification build. Starting a new one cancels the previous
	 * task, so only the latest missed call is posted.
	 */
	private CreateCallNotificationTask createCallNotificationTask;

	/**
	 * The notification is built off the main thread because loadBitmap uses Picasso's blocking
	 * get() to fetch the avatar.
	 */
	private synchronized void initCreateCallNotification(Context context, String contentTitle, String tickerText, String contentText, String summary, PendingIntent pIntent, String avatarUrl) {
		StringBuilder msg = new StringBuilder();
		msg.append("AppEventListenerImpl - initCreateCallNotification");
		msg.append(" - contentTitle:" + contentTitle);
		msg.append(" - tickerText:" + tickerText);
		msg.append(" - contentText:" + contentText);
		msg.append(" - summary:" + summary);
		if (pIntent == null) {
			msg.append(" - intent is null");
		}
		msg.append(" - avatarUrl:" + avatarUrl);
		if (context == null) {
			msg.append(" - context is null");
			bo.app.a_2.c(msg.toString(), 5);
			return;
		}

		if (createCallNotificationTask != null) {
			createCallNotificationTask.cancel(true);
		}
		createCallNotificationTask = new CreateCallNotificationTask(context, contentTitle, tickerText, contentText, summary, pIntent, avatarUrl);
		// executeOnExecutor with THREAD_POOL_EXECUTOR needs API 11; older devices fall back to
		// execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			createCallNotificationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			createCallNotificationTask.execute(new Void[0]);
		}
	}

	/**
	 * Builds the call notification in doInBackground and posts it on the main thread in
	 * onPostExecute, under NEW_CALL_NOTIFICATION_ID, replacing any earlier call notification.
	 */
	class CreateCallNotificationTask extends AsyncTask {
		private Context context;
		private String contentTitle;
		private String tickerText;
		private String contentText;
		private String summary;
		private PendingIntent pIntent;
		private String avatarUrl;

		CreateCallNotificationTask(Context context, String contentTitle, String tickerText, String contentText, String summary, PendingIntent pIntent, String avatarUrl) {
			this.context = context;
			this.contentTitle = contentTitle;
			this.tickerText = tickerText;
			this.contentText = contentText;
			this.summary = summary;
			this.pIntent = pIntent;
			this.avatarUrl = avatarUrl;
		}

		@Override
		protected Object doInBackground(Object[] objects) {
			Notification notification = createCallNotification(context, contentTitle, tickerText, contentText, summary, pIntent, avatarUrl);
			return notification;
		}

		@Override
		protected void onPostExecute(Object result) {

			Notification notification = (Notification) result;
			// Clearing the field marks the build finished, so the next initCreateCallNotification
			// has nothing to cancel.
			createCallNotificationTask = null;

			NotificationManager notificationManager = null;
			if (context != null) {
				notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			}

			if ((notificationManager != null) && (notification != null)) {
				notificationManager.notify(NEW_CALL_NOTIFICATION_ID, notification);
			}

		}

		@Override
		protected void onCancelled() {
			// Only clears the field if it still points at this task, so a cancelled older task
			// cannot erase the reference to its newer replacement.
			if (createCallNotificationTask == CreateCallNotificationTask.this) {
				createCallNotificationTask = null;
			}
		}

	}

	/**
	 * Turns a new chat message into an EventRecord of type "P2PM" and queues it in
	 * MsgEventRecords. A null message or user, a missing record store, a CALL or document
	 * attachment, or an incoming message with no sender produces no event.
	 */
	private void sendEvent(String userId, ChatMessage msg) {
		ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
		bo.app.a_2.c("AppEventListenerImpl - sendEvent", 5);

		StringBuilder sb = new StringBuilder();
		sb.append("AppEventListenerImpl - sendEvent");
		sb.append(" - msg:");
		sb.append(msg);
		sb.append(" - userId");
		sb.append(userId);
		if ((msg == null) || (userId == null)) {
			sb.append(" msg or userId is null, no event");
			bo.app.a_2.c(sb.toString(), 5);
			return;
		}

		MsgEventRecords eventRecords = MsgEventRecords.getInstance(getContext().getApplicationContext());
		AccountData ad = AccountData.getInstance(getContext().getApplicationContext());

		StorageHandler mgr = StorageFactory.getInstance(getContext());

		if (eventRecords == null) {
			sb.append("eventRecords is null");
			bo.app.a_2.c(sb.toString(), 5);
			return;
		}

		EventRecord event = new EventRecord();
		boolean isUser = (userId.equals(msg.senderId));
		event.messageId = msg.id;
		// Creation time is converted from milliseconds to whole seconds, e.g. 12345678 becomes
		// "12345".
		event.timestamp = String.valueOf(msg.createdOn / 1000);
		event.eventType = "P2PM";
		event.statusCode = "1";

		if (NetworkUtil.isWifi(getContext())) {
			event.connectionType = "3";
		} else {
			event.connectionType = "2";
		}

		if (ad != null) {
			event.pin = ad.accountId;
		}

		User user = mgr != null ? mgr.getUser() : null;
		sb.append(" - isUser").append(isUser).append(" - user:").append(user);
		bo.app.a_2.c(sb.toString(), 5);

		DownloadHelper download = new DownloadHelper(getContext());
		event.contentType = "1";
		event.contentUnitMeasure = "CHAR";

		// Without an attachment, the size is the body length in characters, e.g. "hello" gives
		// "5"; an empty or null body gives "0".
		if ((msg.body != null) && (msg.body.length() > 0)) {
			event.contentMeasure = String.valueOf(msg.body.length());
		} else {
			event.contentMeasure = "0";
		}

		// An attachment switches the unit to "KB" and reports attachment.size unchanged, or "0"
		// when the size is not positive.
		if (msg.attachment != null) {
			event.contentUnitMeasure = "KB";
			if (msg.attachment.size > 0) {
				event.contentMeasure = String.valueOf(msg.attachment.size);
			} else {
				event.contentMeasure = "0";
			}

			// The attachment type is checked first, then the MIME type. CALL and document
			// attachments return with no event, and any other MIME type keeps contentType "1".
			if (msg.attachment.type == AttachmentType.CONTACT) {
				event.contentType = "9";
			} else if (msg.attachment.type == AttachmentType.STICKER) {
				event.contentType = "7";
			} else if (msg.attachment.type == AttachmentType.PLACE) {
				event.contentType = "4";
			} else if (msg.attachment.type == AttachmentType.CALL) {
				return;
			} else if (download.isAudio(msg.attachment.getMimeType())) {
				event.contentType = "6";
			} else if (download.isImage(msg.attachment.getMimeType())) {
				event.contentType = "2";
			} else if (download.isVideo(msg.attachment.getMimeType())) {
				event.contentType = "3";
			} else if (download.isDocument(msg.attachment.getMimeType())) {
				return;
			}
		}

		Context appContext = getContext() != null ? getContext().getApplicationContext() : null;
		AuthKeys auth = appContext != null ? AuthKeys.getInstance(appContext) : null;
		String phoneNumber = auth != null ? auth.phoneNumber : null;
		String eventPin = null;
		// The digits-only formatted number is used only to test that a usable phone number exists,
		// e.g. "+12 34" gives "1234". The reporter is the raw number passed through toMsisdn.
		if (!TextUtils.isEmpty(phoneNumber)) {
			eventPin = phoneNumber.replaceAll("[^0-9]+", "");
			eventPin = DNFormatter.getFormattedDN(eventPin);
		}
		if (!TextUtils.isEmpty(eventPin)) {
			String cc_dn = phoneNumber;

			cc_dn = ContactHelper.toMsisdn(getContext(), cc_dn);
			event.reporter = cc_dn;
		}
		bo.app.a_2.c("AppEventListenerImpl - sendEvent - event.reporter=" + event.reporter, 5);

		// Outgoing message ("O"): for each other member with a stored mobile number, ";" and the
		// member's MSISDN are appended to the existing peer value. Empty ids, this user's own id
		// (case-insensitive) and members without a contact or number are skipped.
		if (isUser) {
			bo.app.a_2.c("AppEventListenerImpl - sendEvent - user is sender", 5);

			if (FeatureUtils.isAppboyEnabled(getContext().getApplicationContext())) {
				com.braze.Braze.getInstance(getContext()).getCurrentUser().incrementCustomUserAttribute("msgs_sent", 1);
				com.braze.Braze.getInstance(getContext()).getCurrentUser().setCustomUserAttributeToNow("msgs_sent_date");
			}
			event.OrigTermFlag = "O";
			if (mgr != null) {
				Conversation conversation = mgr.getConversation(msg.conversationId, true, false);
				if (conversation != null) {
					List<String> members = conversation.members;
					if (members != null) {
						for (int i = 0; i < members.size(); i++) {
							String recipientId = members.get(i);
							if (TextUtils.isEmpty(recipientId)) {
								continue;
							}

							if (!recipientId.equalsIgnoreCase(userId)) {
								if (mgr != null) {
									Contact contact = mgr.getContact(recipientId);
									if ((contact != null) && (!TextUtils.isEmpty(contact.mobileNumber))) {
										bo.app.a_2.c("AppEventListenerImpl - sendEvent - recipient=" + contact.mobileNumber, 5);

										String cc_dn = contact.mobileNumber;

										String cc_recipient = ContactHelper.toMsisdn(getContext(), cc_dn);
										event.peer = event.peer + ";" + cc_recipient;
									} else {
										bo.app.a_2.c("AppEventListenerImpl - sendEvent - recipient not found - skip", 5);
										continue;
									}
								}
							}
						}
					}
				}
			}
		} else {
			// Incoming message ("T"): group conversations add member count and topic, and the peer
			// is the sender contact's mobile number, left unset when no contact is stored.
			event.OrigTermFlag = "T";

			String senderId = msg.senderId;
			bo.app.a_2.c("AppEventListenerImpl - sendEvent - senderId=" + msg.senderId, 5);

			if (senderId == null) {
				bo.app.a_2.c("AppEventListenerImpl - sendEvent - senderId NULL - ignore", 5);
				return;
			}

			if (mgr != null) {
				Conversation conversation = mgr.getConversation(msg.conversationId, true, false);
				if (conversation != null) {
					bo.app.a_2.c("AppEventListenerImpl - sendEvent - conversation isGroup=" + conversation.isGroup, 5);

					if (conversation.isGroup) {
						if (conversation.members != null) {
							event.groupMemberCount = String.valueOf(conversation.members.size());
						}
						if (!TextUtils.isEmpty(conversation.topic)) {
							event.groupName = conversation.topic;
						}
					}
				}
			}

			if ((mgr != null) && (!TextUtils.isEmpty(senderId))) {
				Contact sn = mgr.getContact(senderId);
				if (sn != null) {
					bo.app.a_2.c("AppEventListenerImpl - sendEvent - sender mobileNumber=" + sn.mobileNumber, 5);

					event.peer = sn.mobileNumber;
				} else {
					bo.app.a_2.c("AppEventListenerImpl - sendEvent - senderId=" + msg.senderId + " - no contact", 5);
				}
			}

			if (FeatureUtils.isAppboyEnabled(getContext().getApplicationContext())) {
				com.braze.Braze.getInstance(getContext()).getCurrentUser().incrementCustomUserAttribute("msgs_received", 1);
				com.braze.Braze.getInstance(getContext()).getCurrentUser().setCustomUserAttributeToNow("msgs_received_date");
			}

		}

		bo.app.a_2.c("AppEventListenerImpl - sendEvent - event:" + event.getJSONObject().toString(), 5);
		// The event is queued only after every field above is filled, so the early returns leave
		// the store untouched.
		eventRecords.addEventRecord(event);
	}

	/**
	 * Adds up nrUnread across all unread conversations. Example: two conversations with 2 and 3
	 * unread give nConversations 2 and a total of 5. With no unread conversations or a total of 0,
	 * the message notification is removed instead.
	 */
	private void showNotification(StorageHandler sh, String userId, Conversation conversation) {
		bo.app.a_2.c("AppEventListenerImpl - showNotification", 5);

		int totalNewMessages = 0;

		List<Conversation> conversations = sh.getUnreadConversations(true, false);
		for (Conversation c : conversations) {
			totalNewMessages += c.nrUnread;
		}

		if ((conversations.size() > 0) && (totalNewMessages > 0)) {
			showNotification(userId, conversation, conversation.lastMessage, conversations.size(), totalNewMessages);
		} else {
			clearNotification(TYPE_MESSAGE);
		}
	}

	/**
	 * Group conversations use their title and one-to-one conversations use the sender name. The
	 * notification is posted under the shared message id, so it replaces the previous one. Nothing
	 * is posted when no PendingIntent could be made, and errors from notify are caught.
	 */
	private void showNotification(String userId, Conversation conversation, ChatMessage msg, int nConversations, int totalNewMessages) {
		bo.app.a_2.c("AppEventListenerImpl - showNotification", 5);

		Context context = getContext();
		String sender = conversation.getContactDisplayName(msg.senderId);
		String contentTitle = conversation.isGroup() ? conversation.getTitle() : sender;
		String tickerText = createTicker(context, sender);
		String summary = createSummary(context, nConversations, totalNewMessages);
		String contentText = createBody(context, conversation, msg);
		String avatarUrl = conversation.getAvatarUrl();

		bo.app.a_2.c("AppEventListenerImpl - showNotification" + " - converation.id:" + conversation.id + " title:" + contentTitle + " ticker:" + tickerText + " body:" + contentText + " summary:" + summary, 5);

		PendingIntent pIntent = this.createNewMessagePendingIntent(conversation.id, msg.senderId, nConversations);
		if (pIntent != null) {
			Notification notification = createNotification(context, contentTitle, tickerText, contentText, summary, pIntent, avatarUrl);
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			try {
				notificationManager.notify(NEW_MESSAGE_NOTIFICATION_ID, notification);
			} catch (Exception e) {
				bo.app.a_2.a(e);
			}
		}

	}

	/**
	 * The sender name is formatted into a resource string; a null sender is formatted as "null" by
	 * String.format.
	 */
	private String createTicker(Context context, String sender) {
		String tickerText = String.format(context.getString(bo.app.a_2.bK), sender);
		return tickerText;
	}

	/**
	 * Group messages get a "<sender>: " prefix, e.g. "<sender>: hi". Attachment messages show a
	 * fixed resource string in place of their body.
	 */
	private String createBody(Context context, Conversation conversation, ChatMessage msg) {
		StringBuilder text = new StringBuilder();

		if (conversation.isGroup) {
			String contactText = conversation.getContactDisplayName(msg.senderId) + ": ";
			text.append(contactText);
		}

		if (msg.isAttachmentMessage()) {
			text.append(context.getString(bo.app.a_2.bN));
		} else {
			text.append(msg.body);
		}

		return text.toString();
	}

	/**
	 * One conversation picks the singular resource when the total is 1 and the plural one
	 * otherwise, passing only the total. Several conversations pass both numbers, e.g.
	 * format(resource, 5, 2) for 5 messages in 2 conversations.
	 */
	private String createSummary(Context context, int nConversations, int totalNewMessages) {
		String summary;
		if (nConversations == 1) {
			// Only 1 Conversation, message
			summary = String.format(context.getString((totalNewMessages == 1 ? bo.app.a_2.bJ : bo.app.a_2.bM)), totalNewMessages);
		} else {
			// More than 1 Conversation, summary messages (notification style)
			summary = String.format(context.getString(bo.app.a_2.bL), totalNewMessages, nConversations);
		}
		return summary;
	}

	private void cancelNotification(int id) {
		bo.app.a_2.c("AppEventListenerImpl - cancelNotification - id:" + id, 5);

		NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(id);
	}

	/**
	 * Both branches open the "//conversations" link; only a single conversation also adds its
	 * conversation and sender ids so the target can open it directly.
	 */
	private PendingIntent createNewMessagePendingIntent(String conversationId, String senderId, int nConversations) {

		StringBuilder sb = new StringBuilder();
		sb.append("AppEventListenerImpl - createNewMessagePendingIntent");
		sb.append(" - nConversations:");
		sb.append(nConversations);

		Context context = getContext();
		if (context == null) {
			sb.append(" - context null");
			bo.app.a_2.c(sb.toString(), 5);
			return null;
		}

		bo.app.a_2.c(sb.toString(), 5);

		Intent intent = new Intent(context, DeepLinkActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (nConversations > 1) {
			intent.putExtra("net.synovo.um.android.ui.activity.NAVIGATION_LINK", "//conversations");
		} else {
			intent.putExtra("net.synovo.um.android.ui.activity.NAVIGATION_LINK", "//conversations");
			intent.putExtra("extra_conversationId", conversationId);
			intent.putExtra("extra_senderUserId", senderId);
		}

		// TaskStackBuilder adds DeepLinkActivity's declared parent activities, so Back from the
		// opened screen goes through them.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(DeepLinkActivity.class);
		stackBuilder.addNextIntent(intent);

		// Because the request code is fixed, FLAG_UPDATE_CURRENT replaces the extras of the one
		// shared PendingIntent with the latest message's; FLAG_ONE_SHOT lets it fire only once.
		PendingIntent pIntent = stackBuilder.getPendingIntent(NEW_MESSAGE_NOTIFICATION_ID, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		return pIntent;
	}

	/**
	 * Uses the same target activity as createNewMessagePendingIntent, with its own request code.
	 */
	private PendingIntent createNewCallMessagePendingIntent(Context context, String conversationId, String senderId) {

		StringBuilder sb = new StringBuilder();
		sb.append("AppEventListenerImpl - createNewCallMessagePendingIntent");

		if (context == null) {
			sb.append(" - context is null");
			bo.app.a_2.c(sb.toString(), 5);
			return null;
		}

		bo.app.a_2.c(sb.toString(), 5);
		// Call notifications open the "//timeline" link and carry only the sender id.
		Intent intent = new Intent(context, DeepLinkActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("net.synovo.um.android.ui.activity.NAVIGATION_LINK", "//timeline");
		intent.putExtra("extra_senderUserId", senderId);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(DeepLinkActivity.class);
		stackBuilder.addNextIntent(intent);
		PendingIntent pIntent = stackBuilder.getPendingIntent(NEW_CALL_NOTIFICATION_ID, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		return pIntent;
	}

	/**
	 * Builds the message notification with sound, large icon and inbox style. The chat tone comes
	 * from the "prefs_Chattone" preference: empty selects the system notification sound,
	 * "silent_Ringtone" sets no sound URI, and any other value is parsed as the sound URI.
	 */
	private Notification createNotification(Context context, String title, String ticker, String body, String summary, PendingIntent pIntent, String avatarUrl) {
		boolean playSound = false;
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(ao.bF);
		builder.setContentTitle(title);
		builder.setContentText(body);
		builder.setContentIntent(pIntent);
		builder.setAutoCancel(true);
		builder.setTicker(ticker);
		builder.setColor(context.getResources().getColor(Colors.notification));
		builder.setCategory(Notification.CATEGORY_MESSAGE);
		// custom chat tone
		SharedPreferences prefs = getContext().getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE);
		if (prefs != null) {
			String ringTone = prefs.getString("prefs_Chattone", "");
			if (!TextUtils.isEmpty(ringTone)) {
				bo.app.a_2.c("AppEventListenerImpl - createNotification - chatTone:" + ringTone, 5);
				if (ringTone.equalsIgnoreCase("silent_Ringtone")) {
					playSound = false;
				} else {
					builder.setSound(Uri.parse(ringTone), AudioManager.STREAM_NOTIFICATION);
					playSound = true;
				}
			} else {
				bo.app.a_2.c("AppEventListenerImpl - createNotification - default chatTone", 5);
				Uri chatDefaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				builder.setSound(chatDefaultUri, AudioManager.STREAM_NOTIFICATION);
				playSound = false;
			}
		}
		if (context != null) {
			if (!TextUtils.isEmpty(avatarUrl)) {
				// loadBitmap blocks until the avatar is fetched or fails; a null bitmap falls back
				// to a bundled resource, and a missing avatar URL uses a different bundled
				// resource.
				Bitmap bitMap = loadBitmap(context, avatarUrl);
				if (bitMap != null) {
					builder.setLargeIcon(bitMap);
				} else {
					// default to avatar
					builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), ao.ar));
				}
			} else {
				builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), ao.at));
			}
		}
		// playSound is true only for a custom tone. It drops DEFAULT_SOUND from the defaults so
		// the custom URI set above is kept; in every other case DEFAULT_SOUND is included.
		builder.setDefaults(playSound ? (Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE) : (Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
		// Inbox style shows one line, the body, with the summary text beneath it.
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		inboxStyle.setBigContentTitle(title);
		inboxStyle.addLine(body);
		inboxStyle.setSummaryText(summary);
		builder.setStyle(inboxStyle);
		Notification notification = builder.build();
		return notification;
	}

	/**
	 * Fetches the avatar synchronously with Picasso, resized to dimension resources,
	 * center-cropped and cut to a circle by CircleTransform. Any exception yields null, and a null
	 * context or empty URL returns null without a request.
	 */
	private Bitmap loadBitmap(Context context, String avatarUrl) {
		Bitmap mBitmap = null;
		if (context != null) {
			if (!TextUtils.isEmpty(avatarUrl)) {
				try {
					mBitmap = Picasso.with(context).load(avatarUrl).noPlaceholder().resizeDimen(bo.app.a_2.S, bo.app.a_2.R).centerCrop().transform(new CircleTransform()).get();
				} catch (Exception e) {
					bo.app.a_2.a(e);
				}
			}
		}
		return mBitmap;
	}

	/**
	 * Same construction as createNotification, but with the call category and a different small
	 * icon, and the same bundled avatar both for a missing URL and a failed load. It runs on the
	 * AsyncTask's background thread.
	 */
	private Notification createCallNotification(Context context, String contentTitle, String tickerText, String contentText, String summary, PendingIntent pIntent, String avatarUrl) {
		bo.app.a_2.c("AppEventListenerImpl - createCallNotification - contentTitle: " + contentTitle + " contentText:" + contentText + " tickerText:" + tickerText + " summary:" + summary, 5);

		boolean playSound = false;
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(ao.bE);
		builder.setContentTitle(contentTitle);
		builder.setContentText(contentText);
		builder.setContentIntent(pIntent);
		builder.setAutoCancel(true);
		builder.setTicker(tickerText);
		builder.setColor(context.getResources().getColor(Colors.notification));
		builder.setCategory(Notification.CATEGORY_CALL);

		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE);
			if (prefs != null) {
				String ringTone = prefs.getString("prefs_Chattone", "");
				if (!TextUtils.isEmpty(ringTone)) {
					bo.app.a_2.c("AppEventListenerImpl - createCallNotification - chatTone:" + ringTone, 5);
					if (ringTone.equalsIgnoreCase("silent_Ringtone")) {
						playSound = false;
					} else {
						playSound = true;
						builder.setSound(Uri.parse(ringTone), AudioManager.STREAM_NOTIFICATION);
					}
				} else {
					bo.app.a_2.c("AppEventListenerImpl - createCallNotification - default chatTone", 5);
					Uri chatDefaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					builder.setSound(chatDefaultUri, AudioManager.STREAM_NOTIFICATION);
					playSound = false;
				}
			}
		}

		bo.app.a_2.c("AppEventListenerImpl - createCallNotification" + " - avatarUrl" + avatarUrl, 5);
		if (context != null) {
			if (!TextUtils.isEmpty(avatarUrl)) {
				Bitmap bitMap = loadBitmap(context, avatarUrl);
				if (bitMap != null) {
					builder.setLargeIcon(bitMap);
				} else {
					// default to avatar
					builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), ao.ar));
				}
			} else {
				// default to avatar
				builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), ao.ar));
			}
		}
		// As in createNotification, DEFAULT_SOUND is left out only when a custom tone was set, so
		// that tone is not overridden.
		builder.setDefaults(playSound ? (Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE) : (Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		inboxStyle.setBigContentTitle(contentTitle);
		inboxStyle.addLine(contentText);
		inboxStyle.setSummaryText(summary);
		builder.setStyle(inboxStyle);
		Notification notification = builder.build();
		return notification;
	}

	/**
	 * Returns the "callid" from the decoded attachment JSON. A missing attachment, url or key, or
	 * unparsable JSON, returns null, since the exception is swallowed.
	 */
	private String getP2PCallId(ChatMessage cm) {
		if ((cm == null) || (cm.attachment == null) || (cm.attachment.url == null)) {
			return null;
		}

		String callid = null;
		try {
			String url = android.net.Uri.decode(cm.attachment.url);
			JSONObject urlJSON = null;
			if (!TextUtils.isEmpty(url)) {
				urlJSON = new JSONObject(url);
			}
			if (urlJSON != null) {
				if (urlJSON.has("callid")) {
					callid = urlJSON.getString("callid");
				}
				bo.app.a_2.c("AppEventListenerImpl - getP2PCallId - callId=" + callid, 5);
			}
		} catch (Exception e) {

		}

		return callid;
	}

	/**
	 * Writes one "P2PVTime" log line with sender and recipient MSISDNs, home country, carrier,
	 * network type, a fixed leg1 of 0, and leg2 as the delay in seconds. Any exception, such as no
	 * stored contact for the sender, silently skips the line.
	 */
	private void logP2PVTime(Context applicationContext, ChatMessage cm, String userId, long duration) {
		StringBuilder sb = new StringBuilder();

		sb.append("AppEventListenerImpl - logP2PVTime");

		Context appContext = applicationContext != null ? applicationContext.getApplicationContext() : null;
		if ((cm == null) || (cm.attachment == null) || (appContext == null)) {
			sb.append(" - cm or attachment or appContext is null");
			bo.app.a_2.c(sb.toString(), 5);
			return;
		}

		// do not log when the sender is the current user
		if (cm.senderId.equals(userId)) {
			sb.append(" - sender/user same");
			bo.app.a_2.c(sb.toString(), 5);
			return;
		}

		try {
			StorageHandler sh = StorageFactory.getInstance(applicationContext);
			String senderId = cm != null ? cm.senderId : null;
			Contact senderContact = sh != null && !TextUtils.isEmpty(senderId) ? sh.getContact(senderId) : null;

			User user = sh.getUser();
			AppSettings settings = AppSettings.getInstance(appContext);

			// The carrier name is read only when PhoneCountry reports a SIM, and its spaces are
			// removed, e.g. "Some Carrier" becomes "SomeCarrier"; without a SIM it stays "".
			String mobileCarrierName = "";
			PhoneCountry pc = PhoneCountry.getInstance(appContext);
			if (pc.getSimState()) {
				HashMap<String, String> map = CarrierInfo.getCarrierInfo(appContext);
				if (map != null) {
					mobileCarrierName = map.get("mobileCarrierName");
				}
			}
			// remove extra space in carrier name
			if (!TextUtils.isEmpty(mobileCarrierName)) {
				mobileCarrierName = mobileCarrierName.replaceAll(" ", "");
			}

			String ipType = NetworkUtil.isWifi(getContext()) ? "Wifi" : "Data";

			bo.app.a_2.c(sb.toString(), 5);
			LogEntries log = LogEntries.getInstance(getContext().getApplicationContext());
			log.log(null,
					      "P2PVTime: ani:" + ContactHelper.toMsisdn(applicationContext, senderContact.mobileNumber) +
							" recipient:" + ContactHelper.toMsisdn(applicationContext, user.mobileNumber) +
							" homeCountry:" + settings.getHomeCountry() +
							" carrier:" + mobileCarrierName +
							" ipType:" + ipType +
							" leg1:0" +
							" leg2:" + duration);
		} catch (Exception e) {
		}
	}

	/**
	 * Creates and stores a new p2p CDR with status "CS9", then emits a voice event record for it.
	 * Nothing is recorded when the attachment url is empty or not valid JSON.
	 */
	private void dropP2PCdr(Context context, String userId, ChatMessage cm, int readItem, boolean v3Upgrade) {
		bo.app.a_2.c("AppEventListenerImpl - dropP2PCdr - itemRead:" + readItem, 5);
		StringBuilder sb = new StringBuilder();

		sb.append("AppEventListenerImpl - dropP2PCdr");
		sb.append(" - cm:");
		sb.append(cm);
		sb.append(" - itemRead:");
		sb.append(readItem);
		sb.append(" - createdOn:");
		sb.append(cm.createdOn);

		Context appContext = context != null ? context.getApplicationContext() : null;
		if ((cm == null) || (cm.attachment == null) || (appContext == null)) {
			sb.append(" - cm or attachment or appContext is null");
			bo.app.a_2.c(sb.toString(), 5);
			return;
		}

		StorageHandler sh = StorageFactory.getInstance(context);
		String senderId = cm != null ? cm.senderId : null;
		Contact senderNumber = sh != null && !TextUtils.isEmpty(senderId) ? sh.getContact(senderId) : null;

		String callid = null;
		String ani_TN = null;
		String msisdn_ani = "";
		JSONObject urlJSON = null;

		String url = android.net.Uri.decode(cm.attachment.url);

		try {
			if (!TextUtils.isEmpty(url)) {
				urlJSON = new JSONObject(url);
			}
		} catch (Exception e) {
			sb.append(" - new json object exception");
			bo.app.a_2.c(sb.toString(), 5);
		}

		if (urlJSON == null) {
			sb.append(" - urlJSON is null");
			bo.app.a_2.c(sb.toString(), 5);
		} else {
			try {
				if (urlJSON.has("ani")) {
					ani_TN = urlJSON.getString("ani");
				}
				if (urlJSON.has("callid")) {
					callid = urlJSON.getString("callid");
				}
			} catch (Exception e) {
				sb.append(" - get number/callId exception");
			}

			String eventPin = null;
			// The stored contact's mobile number is preferred; the JSON "ani" is used only when no
			// contact number exists.
			String senderNumberStr = senderNumber != null ? senderNumber.mobileNumber : null;
			if (!TextUtils.isEmpty(senderNumberStr)) {
				eventPin = senderNumberStr;
			} else {
				eventPin = ani_TN;
			}

			msisdn_ani = ContactHelper.toMsisdn(context, eventPin);

			sb.append(" - ani:");
			sb.append(ani_TN);
			sb.append(" - senderNumber:");
			sb.append(senderNumberStr);
			sb.append(" - callId:");
			sb.append(callid);
			sb.append(" - number:");
			sb.append(eventPin);
			sb.append(" - msisdn_ani:");
			sb.append(msisdn_ani);
			bo.app.a_2.c(sb.toString(), 5);

			CallDetailRecord cdr = new CallDetailRecord();
			cdr.attemptType = "p2p";
			cdr.audioIn = NetworkUtil.isWifi(context) ? "wifi" : "data";
			cdr.itemRead = readItem;
			cdr.itemRead = readItem;
			cdr.attemptStatus = "CS9";
			cdr.setCallStatus("CS9");
			cdr.callSetupAttemptId = callid;
			cdr.dialedNumber = msisdn_ani;
			cdr.origDN = msisdn_ani;
			bo.app.a_2.c("AppEventListenerImpl - dropP2PCdr - after labels", 5);

			cdr.cost = "P2PRATE";
			cdr.callDirection = 1;

			// Start and end are both the message creation time, so the duration is always "0".
			// Example: createdOn 5000 gives startTime "5000", endTime "5000", eventRecordUnixTime
			// "5" and duration "0".
			Long s = cm.createdOn;
			Date startTime = new Date(s);
			SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			cdr.convertedStartTime = dt.format(startTime);
			cdr.startTime = String.valueOf(s);
			cdr.setUTCStartTime(s, "yyyy-MM-dd HH:mm:ss");

			Long e = cm.createdOn;
			Date endTime = new Date(e);
			dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			cdr.convertedEndTime = dt.format(endTime);
			cdr.endTime = String.valueOf(e);
			cdr.eventRecordUnixTime = String.valueOf(endTime.getTime() / 1000);
			cdr.duration = String.valueOf(e - s);
			String formattedDuration = InAppCallingActivity.getFormattedDuration(s, e);
			cdr.formattedDuration = formattedDuration;
			MobileApi.setContext(appContext);
			bo.app.a_2.c("AppEventListenerImpl - dropP2PCdr - before add cdr:" + cdr.toDebugString(), 5);
			// A Throwable from addCDR is caught so the voice event record below is still
			// attempted.
			CallDetailRecords cdrs = CallDetailRecords.getInstance(appContext);
			if (cdrs != null) {
				try {
					cdrs.addCDR(cdr);
				} catch (Throwable t) {
					bo.app.a_2.c(sb.toString(), 5);
					bo.app.a_2.a(t);
				}
			}
			bo.app.a_2.c("AppEventListenerImpl - dropP2PCdr - after add cdr", 5);

			VoiceEventRecords er = VoiceEventRecords.getInstance(appContext);
			if (er != null) {
				er.P2PEventRecord(cdr, false, v3Upgrade);
			}
			bo.app.a_2.c("AppEventListenerImpl - dropP2PCdr - after event record", 5);
		}
	}

	/**
	 * Finds the CDR by the payload's callid and, if it exists, stamps the current time as its end,
	 * sets the given status code, itemRead and network type, and stores it again; the return is
	 * true. A missing CDR is created by dropP2PCdr with status "CS9", not the given code, and
	 * false is returned.
	 */
	public final Boolean updateP2PCdr(Context context, String userId, ChatMessage cm, int readItem, String code, boolean v3Upgrade) {
		Boolean foundIt = false;
		bo.app.a_2.c("AppEventListenerImpl - updateP2PCdr - itemRead:" + readItem, 5);

		try {
			if ((cm != null) && (cm.attachment != null)) {

				String callid = "";
				JSONObject urlJSON = null;

				String url = android.net.Uri.decode(cm.attachment.url);
				if (!TextUtils.isEmpty(url)) {
					urlJSON = new JSONObject(url);

					if (urlJSON.has("callid")) {
						callid = urlJSON.getString("callid");
					}
					bo.app.a_2.c("AppEventListenerImpl - updateP2PCdr - callid:" + callid, 5);
					// Without a callid nothing is looked up or written, and the result stays
					// false.
					if (!TextUtils.isEmpty(callid)) {
						CallDetailRecords cdrs = CallDetailRecords.getInstance(context.getApplicationContext());
						CallDetailRecord cdr = cdrs.getCDR(callid);
						if (cdr != null) {
							bo.app.a_2.c("AppEventListenerImpl - updateP2PCdr - found cdr", 5);
							foundIt = true;

							Long e = System.currentTimeMillis();
							Date endTime = new Date(e);
							SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
							cdr.convertedEndTime = dt.format(endTime);
							cdr.eventRecordUnixTime = String.valueOf(endTime.getTime() / 1000);
							cdr.endTime = String.valueOf(e);
							Long s = Long.valueOf(cdr.startTime);
							cdr.attemptStatus = code;
							cdr.setCallStatus(code);
							cdr.itemRead = readItem;
							cdr.audioIn = NetworkUtil.isWifi(context) ? "wifi" : "data";
							CallDetailRecords.getInstance(context.getApplicationContext()).addCDR(cdr);
							VoiceEventRecords er = VoiceEventRecords.getInstance(context.getApplicationContext());
							if (er != null) {
								er.P2PEventRecord(cdr, false, v3Upgrade);
							}
						} else {
							bo.app.a_2.c("AppEventListenerImpl - updateP2PCdr - NOT found cdr", 5);
							dropP2PCdr(context, userId, cm, readItem, v3Upgrade);
						}
					}
				}

			}
		} catch (Exception e) {
			bo.app.a_2.a(e);
		}
		// The "ASRC" analytics event is logged on every call, whether or not a CDR was found and
		// even after a caught exception.
		AnalyticsHelper.getInstance(context.getApplicationContext()).logEvent("ASRC");
		return foundIt;
	}


	/**
	 * Engine callback that changes no state here; ringing and refusal are handled in
	 * onControlMessageReceived and p2pInfo.
	 */
	@Override
	public final void callTerminated(int p2p_call_number, long reason) {
		bo.app.a_2.c("AppEventListenerImpl - callTerminated - code=" + p2p_call_number + " callId=" + reason, 5);
	}

	/**
	 * Call progress events from the engine are ignored.
	 */
	@Override
	public final void callProgressEvent(int p2p_call_number, String cause, String message, long resId) {

	}

	/**
	 * Only status code 6 acts: cancelCall() clears the stored InboundCallId and cancels the engine
	 * call without checking which call it was. All other codes change nothing.
	 */
	@Override
	public final void p2pInfo(String username, int port, String caller_phonenumber, int call_status, int code, int p2p_call_number) {
		bo.app.a_2.c("AppEventListenerImpl - p2pInfo - call_number:" + p2p_call_number + " s1:" + username + " i1:" + port + " s2:" + caller_phonenumber + " i2:" + call_status + " status:" + code, 5);

		// status 6: call canceled
		if (code == 6) {
			cancelCall();
		}
	}
}
