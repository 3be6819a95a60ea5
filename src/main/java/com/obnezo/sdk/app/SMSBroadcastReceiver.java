/*
 * Receives SMS-received broadcasts, pulls the message parts out of the intent and scans each body
 * for a verification code marker. From API 19 the platform parser reads the intent; below that, a
 * raw "pdus" extra is decoded. Both paths fill the same list, which onReceive then walks. A body
 * containing "#s" yields a signup code, and otherwise "#p" yields a password code. The text after
 * the marker is passed to the UserManager, which posts it to its listeners on the main thread.
 */
package com.obnezo.sdk.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class SMSBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "idtm_SMSBcastRecvr";

    private static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    @Override
    public final void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Other actions are ignored, but the result code below is still set.
        if (action != null && action.equals(ACTION_SMS_RECEIVED)) {
            List<SmsMessage> msgList = new ArrayList<>();
            getMessagesFromIntent(intent, msgList);
            for (SmsMessage msg : msgList) {
                handleSmsMessage(msg);
            }
        }

        // The result code is set for every broadcast, whether or not it carried a code.
        setResultCode(Activity.RESULT_OK);
    }

    private void handleSmsMessage(@NonNull SmsMessage smsMsg) {
        String smsBody = null;
        try {
            smsBody = smsMsg.getMessageBody();
        }
        catch (Exception ex) {
            Log.w(TAG, "Exception in getMessageBody: " + ex.toString());
        }
        // Bodies that failed to read stay null and are skipped. "#s" is checked first, so a body
        // with both markers counts as signup; e.g. "Code #s1234" gives pos 5 and passes "1234".
        if (!TextUtils.isEmpty(smsBody)) {
            smsBody = smsBody.trim();
            int pos = smsBody.indexOf("#s");
            if (pos != -1)
                handleCodeReceived(UserManager.VerificationCode.CODE_SIGNUP, smsBody.substring(pos+2));
            else {
                pos = smsBody.indexOf("#p");
                if (pos != -1)
                    handleCodeReceived(UserManager.VerificationCode.CODE_PASSWORD, smsBody.substring(pos+2));
            }
        }
    }

    private void handleCodeReceived(UserManager.VerificationCode type, String smsVerificationCode) {
        // Nothing is delivered while no UserManager is available.
        UserManager userManager = AppManager.getUserManager();
        if (userManager != null) {
            userManager.notifyVerificationCodeReceived(type, smsVerificationCode);
        }
    }

    private void getMessagesFromIntent(@NonNull Intent intent, @NonNull List<SmsMessage> messageParts) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            parseMessagesFromIntent(intent, messageParts);
        } else {
            parseMessagesFromIntentLegacy(intent, messageParts);
        }
    }

    @TargetApi(19)
    private void parseMessagesFromIntent(@NonNull Intent intent, @NonNull List<SmsMessage> messageParts) {
        SmsMessage[] smsMessage = null;

        try {
            // Any failure is logged and handled like an empty result, so the caller simply gets no
            // messages.
            smsMessage = getMessagesFromIntentUnsafe(intent);
        } catch (NoSuchMethodException ex) {
            Log.e(TAG, "android system lib faulty: " + ex.getMessage());
        } catch (Exception ex) {
            Log.e(TAG, "android system lib error: " + ex.getMessage());
        }

        if ((smsMessage == null) || (smsMessage.length == 0)) {
            Log.i(TAG, "wasn't able to parse sms messages from the received intent");
            return;
        }

        int partsCount = smsMessage.length;
        for (int partIndex = 0; partIndex < partsCount; partIndex++) {
            SmsMessage m = smsMessage[partIndex];
            // Null parts are dropped, so handleSmsMessage, which requires a non-null message,
            // never receives one.
            if (m != null) {
                messageParts.add(m);
            }
        }
    }

    @TargetApi(19)
    @Nullable
    private SmsMessage[] getMessagesFromIntentUnsafe(@NonNull Intent intent) throws NoSuchMethodException {
        return Telephony.Sms.Intents.getMessagesFromIntent(intent);
    }

    private void parseMessagesFromIntentLegacy(@NonNull Intent intent, @NonNull List<SmsMessage> messageParts) {
        // Each entry of the "pdus" extra is cast to a byte array and decoded into one message
        // part.
        Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
        if (pdus != null) {
            for (Object pdu : pdus) {
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
                if (smsMessage != null) {
                    messageParts.add(smsMessage);
                }
            }
        }
    }
}
