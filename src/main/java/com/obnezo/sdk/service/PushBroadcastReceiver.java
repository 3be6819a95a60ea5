package com.obnezo.sdk.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obnezo.sdk.data.PushEvent;

import java.text.ParseException;

import org.json.JSONException;

/**
 * This class receives push events as a Bundle. The Bundle is translated
 * to a PushEvent object and handed off to the MessagingService to handle.
 */
public class PushBroadcastReceiver extends BroadcastReceiver
{

    /**
     * A TAG to identify the source of logged messages.
     */
    private final String TAG = "idtm_PushBrdcstRcvr";

    /**
     * The main work method for the PushBroadcastReceiver. It parses
     * push messages and hands them off to the MessagingService if
     * parsing is successful.
     *
     * @param context The context in which the receiver is running.
     * @param intent The Intent being received.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // getExtras can return null; parsePushEvent turns that into a null event instead of
        // throwing.
        PushEvent pushEvent = parsePushEvent(intent.getExtras());

        if (pushEvent != null) {
            if (pushEvent.priority) {
                // A wake lock is taken only for high-priority events, and before startService, so
                // it is already held when the service is asked to run.
                WakelockHandler.getInstance().acquire(context);
            }

            Intent serviceIntent = new Intent(context, MessagingService.class);
            serviceIntent.putExtra("int_pushevent", pushEvent);
            context.startService(serviceIntent);
        }

        // This is set on every path, including a null or unparsable bundle, so the broadcast is
        // always reported as handled.
        setResultCode(Activity.RESULT_OK);
    }

    /**
     * Takes data in one of two formats and attempts to parse them into
     * a valid PushEvent object. If the bundle contains a JSon formatted
     * string it is parsed by the PushBroadcastParser. If the bundle contains
     * a regId, a default PushEvent is created. If none of those work
     * ``null`` is returned.
     *
     * @param bundle The bundle containing the push message.
     * @return The parsed PushEvent or null if parsing failed.
     */
    private PushEvent parsePushEvent(Bundle bundle)
    {
        PushEvent pushEvent = null;

        // parseValue would also throw on null; checking here logs a direct message without
        // building an exception.
        if (bundle == null) {
            Log.w(TAG, "Bundle is null in parsePushEvent");
        } else {
            try {
                PushBroadcastParser parser = new PushBroadcastParser();
                pushEvent = parser.parseValue(bundle);
            } catch (ParseException pe) {
                Log.w(TAG, pe.toString());
            } catch (JSONException je) {
                Log.w(TAG, je.toString());
            }
        }

        return pushEvent;
    }
}
