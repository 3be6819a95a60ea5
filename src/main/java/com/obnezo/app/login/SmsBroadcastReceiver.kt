/*
 * Handles SMS Retriever broadcasts. On a successful status with a listener set, it takes the first
 * run of six digits from the message and gives it to the listener owner as the verification code.
 * The companion listener links the receiver to the screen and must be a SmsRetrieverCallback, or
 * the cast fails. Each case is logged: filled, skipped because a code was already entered, or no
 * code found.
 */
package com.obnezo.app.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.obnezo.common.tracking.Tracker
import java.util.regex.Pattern
import unnamed.SmsRetrieverCallback

class SmsBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras!!
            val status = extras[SmsRetriever.EXTRA_STATUS] as Status?
            if (status != null && status.statusCode == CommonStatusCodes.SUCCESS) {
                val message = extras[SmsRetriever.EXTRA_SMS_MESSAGE] as String?
                val current = listener
                // With no listener set, the message is dropped and no event is logged.
                if (current != null) {
                    val viewModel = (current as SmsRetrieverCallback).owner
                    // The confirmation code is the first run of six digits in the message.
                    val matcher = Pattern.compile("\\d{6}").matcher(message)
                    // For example, "code 123456 sent" gives 123456, while "12345" finds no match
                    // and logs cnf_invalid_body.
                    val code = if (matcher.find()) matcher.group() else null
                    if (code != null) {
                        // A code already entered is never overwritten; autofill only fills an
                        // empty field.
                        if (TextUtils.isEmpty(viewModel.verificationCode)) {
                            viewModel.tracker.logEvent("cnf_autofill", Tracker.TrackingType.OTHER)
                            viewModel.setVerificationCode(code)
                        } else {
                            viewModel.tracker.logEvent("cnf_autofill_failed", Tracker.TrackingType.OTHER)
                        }
                    } else {
                        viewModel.tracker.logEvent("cnf_invalid_body", Tracker.TrackingType.OTHER)
                    }
                }
            } else if (status != null && status.statusCode == CommonStatusCodes.TIMEOUT) {
                // Nothing is done when waiting for the SMS times out.
            }
        }
    }

    interface SmsListener

    companion object {
        @JvmField
        var listener: SmsListener? = null
    }
}
